// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.nbt;

public record FloatTag(float value) implements Tag {
    public static FloatTag m_128566_(float value) {
        return new FloatTag(value);
    }
}
