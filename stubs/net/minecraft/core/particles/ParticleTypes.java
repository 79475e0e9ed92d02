// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.core.particles;

// Named by their fields: the level records particles by name.
public class ParticleTypes {
    public static final ParticleOptions f_123766_ = new ParticleOptions("f_123766_");
    public static final ParticleOptions f_123797_ = new ParticleOptions("f_123797_");
    public static final ParticleOptions f_123796_ = new ParticleOptions("f_123796_");
    public static final ParticleOptions f_123759_ = new ParticleOptions("f_123759_");
    public static final ParticleOptions f_123752_ = new ParticleOptions("f_123752_");
}
