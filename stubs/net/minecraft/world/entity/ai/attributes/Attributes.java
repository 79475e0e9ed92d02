// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22281_ = new Attribute();
}
