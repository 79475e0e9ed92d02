// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.nbt;

public class ListTag extends java.util.ArrayList<Tag> implements Tag {
}
