// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.core.particles;

public class ParticleOptions {
    public final String name;

    public ParticleOptions(String name) {
        this.name = name;
    }
}
