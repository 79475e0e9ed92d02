// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS
}
