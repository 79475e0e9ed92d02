// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.item.enchantment;

import java.util.HashMap;
import java.util.Map;

public class Enchantment {
    static final Map<String, Enchantment> BY_ID = new HashMap<>();

    public final String id;
    final float damagePerLevel;

    public Enchantment(String id, float damagePerLevel) {
        this.id = id;
        this.damagePerLevel = damagePerLevel;
        BY_ID.put(id, this);
    }
}
