// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL
}
