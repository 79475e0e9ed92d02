// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.enchantment.Enchantment;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag = new CompoundTag();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() { return item == null || count <= 0; }
    public Item m_41720_() { return item; }
    public int getCount() { return count; }
    /**
     * Never null here, unlike the game, which returns null for a stack without a tag.
     */
    public CompoundTag getTag() { return tag; }
    public boolean m_204117_(TagKey<Item> key) { return item.tags.contains(key); }
    public void m_41774_(int amount) { count -= amount; }

    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? item.mainHandModifiers : ImmutableMultimap.of();
    }

    public ItemStack m_255036_(int count) {
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag.copy();
        return copy;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", item.id);
        out.m_128405_("Count", count);
        // Always writes a tag entry, unlike the game, which omits it for a stack without one.
        out.m_128365_("tag", tag.copy());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        Item item = Item.BY_ID.get(in.values.get("id"));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        stack.tag = in.m_128469_("tag").copy();
        return stack;
    }

    // Host part: kept in the stack's tag, so it survives save and load
    public void enchant(Enchantment enchantment, int level) {
        CompoundTag enchantments = tag.m_128469_("Enchantments");
        enchantments.m_128405_(enchantment.id, level);
        tag.m_128365_("Enchantments", enchantments);
    }

    public String toString() {
        return m_41619_() ? "0 air" : count + " " + item.id;
    }
}
