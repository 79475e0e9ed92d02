// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.entity;

import com.mojang.math.Transformation;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Display extends Entity {
    private Transformation transformation =
            new Transformation(new Vector3f(), new Quaternionf(), new Vector3f(1F), new Quaternionf());

    public Display(Level level) {
        super(level, 0F, 0F);
    }

    // The only void method with one Transformation parameter: the mod finds it by reflection
    private void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public static class ItemDisplay extends Display {
        private ItemStack stack = ItemStack.f_41583_;

        public ItemDisplay(Level level) {
            super(level);
        }

        public ItemStack getItemStack() {
            return stack;
        }

        void load(CompoundTag tag) {
            stack = ItemStack.m_41712_(tag.m_128469_("item"));
        }

        /**
         * Saves only the item, unlike the game, which also saves the transformation, billboard and
         * other display fields.
         */
        public CompoundTag m_20240_(CompoundTag tag) {
            super.m_20240_(tag);
            if (!stack.m_41619_()) tag.m_128365_("item", stack.m_41739_(new CompoundTag()));
            return tag;
        }
    }
}
