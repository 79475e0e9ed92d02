// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class Item {
    static final Map<String, Item> BY_ID = new HashMap<>();

    public final String id;
    // Bound by the host, as a data pack would
    public final Set<TagKey<Item>> tags = new HashSet<>();
    public final Multimap<Attribute, AttributeModifier> mainHandModifiers = ArrayListMultimap.create();

    public Item(String id) {
        this.id = id;
        BY_ID.put(id, this);
    }
}
