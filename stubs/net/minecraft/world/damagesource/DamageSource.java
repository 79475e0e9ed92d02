// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(Entity causing, Entity direct) {
    public Entity m_7639_() { return causing; }
    public Entity m_7640_() { return direct; }
}
