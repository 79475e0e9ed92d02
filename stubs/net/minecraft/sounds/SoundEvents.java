// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.sounds;

// Named by their fields: the level records sounds by name.
public class SoundEvents {
    public static final SoundEvent f_12317_ = new SoundEvent("f_12317_");
    public static final SoundEvent f_12313_ = new SoundEvent("f_12313_");
    public static final SoundEvent f_12019_ = new SoundEvent("f_12019_");
    public static final SoundEvent f_12619_ = new SoundEvent("f_12619_");
}
