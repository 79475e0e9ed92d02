// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return stack.getTag().m_128469_("Enchantments").m_128451_(enchantment.id);
    }

    /**
     * Ignores the mob type, which the game's smite bonus depends on.
     */
    public static float m_44833_(ItemStack stack, MobType type) {
        float bonus = 0F;
        for (var entry : stack.getTag().m_128469_("Enchantments").values.entrySet()) {
            bonus += Enchantment.BY_ID.get(entry.getKey()).damagePerLevel * (Integer) entry.getValue();
        }
        return bonus;
    }
}
