/*
 * Covers the ways a carried sword leaves the wolf: a sneaking owner taking it back by hand, the
 * wolf dying or losing its owner, and periodic cleanup of displays without a wolf, wolves without
 * a display, displays of another format version, items no longer wolf swords and marked armor
 * stands. Timed cases tick one short of each limit, check nothing happened, then tick once more.
 * The last case swaps the wolf's link to show that its grace counters restart.
 */
package com.example.wolfswordmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class SwordLeavesTest {
    private static final String LINK = "wolfswordmod:display";

    private static List<ItemEntity> items(Scene scene) {
        return scene.level.entities.stream().filter(e -> e instanceof ItemEntity).map(ItemEntity.class::cast).toList();
    }

    @Test
    void sneakingEmptyHandedClickTakesTheSwordBack() {
        Scene scene = new Scene();
        Display.ItemDisplay display = scene.arm(Scene.sword());
        scene.player.sneaking = true;
        // Sneaking, the main hand and an empty hand together move the sword into that hand.
        assertEquals(InteractionResult.SUCCESS, scene.player.interactOn(scene.wolf, InteractionHand.MAIN_HAND));
        assertEquals("1 iron_sword", scene.player.m_21205_().toString());
        assertTrue(display.m_213877_());
        assertFalse(scene.wolf.getPersistentData().m_128441_(LINK));
    }

    @Test
    void otherClicksLeaveTheSword() {
        Scene scene = new Scene();
        Display.ItemDisplay display = scene.arm(Scene.sword());
        // Each click lacks one condition, whether sneaking, the main hand or an empty hand, and
        // each returns PASS and leaves the display.
        assertEquals(InteractionResult.PASS, scene.player.interactOn(scene.wolf, InteractionHand.MAIN_HAND));
        scene.player.sneaking = true;
        assertEquals(InteractionResult.PASS, scene.player.interactOn(scene.wolf, InteractionHand.OFF_HAND));
        scene.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(new Item("bone"), 1));
        assertEquals(InteractionResult.PASS, scene.player.interactOn(scene.wolf, InteractionHand.MAIN_HAND));
        assertFalse(display.m_213877_());
        assertEquals("1 bone", scene.player.m_21205_().toString());
    }

    @Test
    void aDyingWolfDropsItsSword() {
        Scene scene = new Scene();
        Display.ItemDisplay display = scene.arm(Scene.sword());
        // A damage source with no entities is enough; the sword falls as an item at y 1.5 while
        // the wolf stands at y 1.
        scene.wolf.hurt(new DamageSource(null, null), 100F);
        assertTrue(display.m_213877_());
        ItemEntity drop = items(scene).get(0);
        assertEquals("1 iron_sword", drop.m_32055_().toString());
        assertEquals(1.5, drop.m_20186_());
    }

    @Test
    void anUntamedWolfDropsItsSwordWhereTheDisplayIs() {
        Scene scene = new Scene();
        Display.ItemDisplay display = scene.arm(Scene.sword());
        scene.wolf.owner = null;
        // Losing the owner is noticed on the next tick, and the sword drops at the display's
        // height.
        scene.tick(1);
        assertTrue(display.m_213877_());
        assertFalse(scene.wolf.getPersistentData().m_128441_(LINK));
        assertEquals(display.m_20186_(), items(scene).get(0).m_20186_());
    }

    @Test
    void cleanup() {
        // A display whose wolf is gone is dropped after 200 ticks
        Scene orphan = new Scene();
        Display.ItemDisplay display = orphan.arm(Scene.sword());
        orphan.wolf.m_146870_();
        // 199 ticks after the wolf is gone the display is still there; the 200th drops its sword
        // as an item.
        orphan.tick(199);
        assertFalse(display.m_213877_());
        orphan.tick(1);
        assertTrue(display.m_213877_());
        assertEquals(1, items(orphan).size());

        // A wolf whose display is gone forgets it after 200 ticks, then picks up again
        Scene lost = new Scene();
        lost.arm(Scene.sword()).m_146870_();
        // The second sword lies in reach all along yet is not taken while the wolf holds its dead
        // link; after 200 ticks the link is forgotten and the next tick takes it.
        lost.drop(Scene.sword());
        lost.tick(200);
        assertNull(lost.display());
        lost.tick(1);
        assertNotNull(lost.display());

        // Another format version: dropped at once, then picked up again on a fresh display
        Scene old = new Scene();
        Display.ItemDisplay outdated = old.arm(Scene.sword());
        outdated.getPersistentData().m_128405_("wolfswordmod:version", 2);
        // A version other than 3 drops the sword at once; the next tick the wolf takes it onto a
        // new display.
        old.tick(1);
        assertTrue(outdated.m_213877_());
        old.tick(1);
        assertNotEquals(outdated, old.display());
        assertEquals(3, old.display().getPersistentData().m_128451_("wolfswordmod:version"));

        // No longer a wolf sword: dropped at the next 20-tick check
        Scene retagged = new Scene();
        Item stick = new Item("stick");
        stick.tags.add(WolfSwordMod.SWORDS);
        Display.ItemDisplay carried = retagged.arm(new ItemStack(stick, 1));
        stick.tags.clear();
        // Counting the tick inside arm, the sword is kept for 20 ticks and dropped on the 21st.
        retagged.tick(19);
        assertFalse(carried.m_213877_());
        retagged.tick(1);
        assertTrue(carried.m_213877_());
        assertEquals("1 stick", items(retagged).get(0).m_32055_().toString());

        // Marked armor stands drop what they hold every 100 game ticks
        Scene stands = new Scene();
        ArmorStand stand = stands.level.spawn(new ArmorStand(stands.level), -3, 1, 0);
        stand.getPersistentData().m_128379_("wolfswordmod:sword_stand", true);
        stand.m_8061_(EquipmentSlot.MAINHAND, Scene.sword());
        // The stand needs no wolf link; the marker alone gets its held sword dropped at y 1.5 by
        // the 100-tick sweep.
        stands.tick(99);
        assertFalse(stand.m_213877_());
        stands.tick(1);
        assertTrue(stand.m_213877_());
        assertEquals(1.5, items(stands).get(0).m_20186_());
    }

    @Test
    void graceCountersRestartWhenTheLinkResolvesAgain() {
        Scene scene = new Scene();
        Display.ItemDisplay display = scene.arm(Scene.sword());
        UUID link = scene.wolf.getPersistentData().m_128342_(LINK);
        // A random UUID names no entity, so both grace counters start; restoring the real link for
        // one tick between the two 150-tick runs restarts them.
        scene.wolf.getPersistentData().m_128362_(LINK, UUID.randomUUID());
        scene.tick(150);
        scene.wolf.getPersistentData().m_128362_(LINK, link);
        scene.tick(1);
        scene.wolf.getPersistentData().m_128362_(LINK, UUID.randomUUID());
        scene.tick(150);
        // 301 ticks in all, but neither side has counted 200 in a row
        assertFalse(display.m_213877_());
        // The wolf still holds a UUID link, the random one, rather than having cleared it.
        assertTrue(scene.wolf.getPersistentData().m_128403_(LINK));
    }
}
