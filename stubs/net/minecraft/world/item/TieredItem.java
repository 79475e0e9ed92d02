// Stand-in for the game's class, for building and running the mod here.
package net.minecraft.world.item;

public class TieredItem extends Item {
    public TieredItem(String id) {
        super(id);
    }
}
