// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND
}
