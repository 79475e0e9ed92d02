// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.item.enchantment;

public class Enchantments {
    public static final Enchantment f_44981_ = new Enchantment("fire_aspect", 0F);
    public static final Enchantment f_44980_ = new Enchantment("knockback", 0F);
    public static final Enchantment SHARPNESS = new Enchantment("sharpness", 1F);
}
