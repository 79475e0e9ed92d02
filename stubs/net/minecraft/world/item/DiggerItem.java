// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
    public DiggerItem(String id) {
        super(id);
    }
}
