// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.util;

public class Mth {
    public static int m_14143_(float value) {
        return (int) Math.floor(value);
    }
}
