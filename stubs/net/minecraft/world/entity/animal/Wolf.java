// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.entity.animal;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Wolf extends LivingEntity {
    public LivingEntity owner; // tame while it has one
    public LivingEntity target;

    public Wolf(Level level) {
        super(level, 0.6F, 0.85F);
    }

    public boolean m_21824_() { return owner != null; }
    public LivingEntity m_269323_() { return owner; }
    public LivingEntity m_5448_() { return target; }

    // Host part: its own bite, dealt directly by it
    public boolean bite(LivingEntity victim) {
        return victim.hurt(new DamageSource(this, this), 4F);
    }
}
