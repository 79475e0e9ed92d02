// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
