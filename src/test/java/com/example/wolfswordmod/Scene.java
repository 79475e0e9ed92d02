/*
 * Places the player at (3, 1, 0) and the wolf at the origin on a floor spanning x and z from -8 to
 * 8 at y 0. Helpers drop stacks, run ticks and find the wolf's display, and arm chains them so a
 * test starts with the wolf carrying a sword.
 */
package com.example.wolfswordmod;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

// A level as the host sets one: the mod loaded (once per run), a floor, a player and a wolf tamed to it.
class Scene {
    final ServerLevel level = new ServerLevel();
    final Player player;
    final Wolf wolf;

    Scene() {
        // Reflection failures are rethrown unchecked so tests can build a Scene without a throws
        // clause.
        try {
            FMLJavaModLoadingContext.load(WolfSwordMod.class);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++) level.solidBlocks.add(new BlockPos(x, 0, z));
        player = level.spawn(new Player(level), 3, 1, 0);
        wolf = level.spawn(new Wolf(level), 0, 1, 0);
        wolf.owner = player;
    }

    static ItemStack sword() {
        return new ItemStack(new SwordItem("iron_sword", 6F), 1);
    }

    ItemEntity drop(ItemStack stack) {
        // The stack lands at x 1, a block from the wolf, close enough for one tick to bring
        // pickup.
        return level.spawn(new ItemEntity(level, 1, 1, 0, stack), 1, 1, 0);
    }

    void tick(int times) {
        for (int i = 0; i < times; i++) level.tick();
    }

    // The display that rides the wolf, or null
    Display.ItemDisplay display() {
        return level.entities.stream().filter(e -> e instanceof Display.ItemDisplay && e.m_20202_() == wolf)
                .map(Display.ItemDisplay.class::cast).findFirst().orElse(null);
    }

    Display.ItemDisplay arm(ItemStack stack) {
        drop(stack);
        // One tick suffices for pickup; if none happens, arm returns null.
        tick(1);
        return display();
    }
}
