// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption extends ParticleOptions {
    public ItemParticleOption(ParticleOptions type, ItemStack stack) {
        super(type.name);
    }
}
