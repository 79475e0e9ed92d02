// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);
    private float yHeadRot;
    private boolean baby;
    public float f_20883_;
    public float f_20886_;
    public float health = 20F;
    public Vec3 motion = new Vec3(0, 0, 0);

    public LivingEntity(Level level, float width, float height) {
        super(level, width, height);
    }

    public boolean m_6084_() { return super.m_6084_() && health > 0; }
    public float m_6080_() { return yHeadRot; }
    public void m_5616_(float yaw) { yHeadRot = yaw; }
    public void m_5618_(float yaw) { f_20883_ = yaw; }
    public boolean m_6162_() { return baby; }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_6844_(EquipmentSlot slot) { return slots.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { slots.put(slot, stack); }
    public MobType m_6336_() { return MobType.UNDEFINED; }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    // Pushed away from direction (x, z)
    public void m_147240_(double strength, double x, double z) {
        // Gives no upward lift on the ground and ignores knockback resistance, unlike the game.
        double length = Math.sqrt(x * x + z * z);
        motion = new Vec3(motion.f_82479_ / 2 - x / length * strength, motion.f_82480_,
                motion.f_82481_ / 2 - z / length * strength);
    }

    // No solid block on the line between the two eyes, checked every 1/16 block
    public boolean m_142582_(Entity other) {
        // The game instead ray-casts block collision shapes and answers false beyond 128 blocks.
        double x = m_20185_(), y = m_20186_() + m_20192_(), z = m_20189_();
        double dx = other.m_20185_() - x, dy = other.m_20186_() + other.m_20192_() - y, dz = other.m_20189_() - z;
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) * 16) + 1;
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            if (m_9236_().solidBlocks.contains(BlockPos.m_274561_(x + dx * t, y + dy * t, z + dz * t))) return false;
        }
        return true;
    }

    // Host part: a baby is half the size
    public void makeBaby() {
        baby = true;
        width /= 2;
        height /= 2;
    }

    // Host part: damage, as Forge's hooks see it
    public boolean hurt(DamageSource source, float amount) {
        // Skips invulnerability time, armour and Forge's attack and damage events, and removes a
        // dead entity at once instead of after a death animation.
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        health -= event.getAmount();
        if (health <= 0) {
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
            m_146870_();
        }
        return true;
    }

    public void tick() {
        super.tick();
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this));
    }
}
