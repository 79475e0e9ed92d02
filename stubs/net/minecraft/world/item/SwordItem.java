// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.item;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SwordItem extends TieredItem {
    private final float damage;

    public SwordItem(String id, float damage) {
        super(id);
        this.damage = damage;
        mainHandModifiers.put(Attributes.f_22281_, new AttributeModifier(damage, AttributeModifier.Operation.ADDITION));
    }

    public float m_43299_() { return damage; }
}
