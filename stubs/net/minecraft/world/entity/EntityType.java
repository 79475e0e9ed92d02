// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Display.ItemDisplay> f_268643_ = new EntityType<>(Display.ItemDisplay.class);
    public static final EntityType<ArmorStand> f_20529_ = new EntityType<>(ArmorStand.class);

    public final Class<T> entityClass;

    private EntityType(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    // Item displays are the only entities that this stand-in loads from NBT
    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> whenMade) {
        if (!"minecraft:item_display".equals(tag.values.get("id"))) return null;
        Display.ItemDisplay display = new Display.ItemDisplay(level);
        display.load(tag);
        return whenMade.apply(display);
    }
}
