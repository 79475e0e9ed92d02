// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int lastId;

    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final int id = ++lastId;
    private final CompoundTag persistentData = new CompoundTag();
    protected float width;
    protected float height;
    private double x, y, z;
    private float yRot, xRot;
    private Entity vehicle;
    private boolean removed;
    public float f_19859_;
    public int f_19797_;
    public int remainingFireTicks;

    public Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }
    public int m_19879_() { return id; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public float m_146908_() { return yRot; }
    public void m_146922_(float yaw) { yRot = yaw; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float pitch) { xRot = pitch; }
    public float m_20206_() { return height; }
    public float m_20192_() { return height * 0.85F; }
    public double m_6048_() { return height * 0.75; }
    public Entity m_20202_() { return vehicle; }
    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    /**
     * Overwrites the fire time, unlike the game, which keeps the longer time and applies fire
     * protection.
     */
    public void m_20254_(int seconds) { remainingFireTicks = seconds * 20; }
    public CompoundTag getPersistentData() { return persistentData; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public AABB m_20191_() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20182_().m_82557_(other.m_20182_()));
    }

    /**
     * Always returns true and adds no passenger to the vehicle, unlike the game, which can refuse.
     */
    public boolean m_7998_(Entity vehicle, boolean force) {
        this.vehicle = vehicle;
        followVehicle();
        return true;
    }

    public void m_146870_() {
        removed = true;
        level.entities.remove(this);
    }

    /**
     * Writes nothing, unlike the game, which saves position, motion, rotation and UUID here.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        return tag;
    }

    // Host part: one tick of this entity
    public void tick() {
        f_19797_++;
        followVehicle();
    }

    private void followVehicle() {
        if (vehicle != null) {
            m_6034_(vehicle.x, vehicle.y + vehicle.m_6048_(), vehicle.z);
        }
    }
}
