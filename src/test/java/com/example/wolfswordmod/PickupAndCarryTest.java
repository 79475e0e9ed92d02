/*
 * Checks which stacks count as wolf swords, how a tamed wolf takes one dropped sword onto an item
 * display riding it, and how the display follows the wolf's head. Pickup is observed through the
 * persistent data both entities gain and through the sounds and particles the level logs by name
 * in its effects list. Each case builds its own Scene and fresh Items, since the helper below
 * writes modifiers onto the Item itself.
 */
package com.example.wolfswordmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Consumer;

import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class PickupAndCarryTest {
    /**
     * Each amount becomes an ADDITION modifier on f_22281_ of the item, shared by every stack of
     * it, so each call is given a new Item.
     */
    private static ItemStack stack(Item item, double... additions) {
        for (double amount : additions) {
            item.mainHandModifiers.put(Attributes.f_22281_, new AttributeModifier(amount, AttributeModifier.Operation.ADDITION));
        }
        return new ItemStack(item, 1);
    }

    private static long count(Level level, String name) {
        return level.effects.stream().filter(e -> e.name().equals(name)).count();
    }

    @Test
    void isWolfSwordRules() {
        assertFalse(WolfSwordMod.isWolfSword(ItemStack.f_41583_));
        ItemStack excluded = Scene.sword();
        excluded.m_41720_().tags.add(WolfSwordMod.SWORDS_EXCLUDED);
        excluded.m_41720_().tags.add(WolfSwordMod.SWORDS);
        // The excluded tag wins even over the swords tag.
        assertFalse(WolfSwordMod.isWolfSword(excluded));
        ItemStack tagged = stack(new Item("stick"));
        tagged.m_41720_().tags.add(WolfSwordMod.SWORDS);
        // The swords tag alone makes even a plain Item count.
        assertTrue(WolfSwordMod.isWolfSword(tagged));
        assertTrue(WolfSwordMod.isWolfSword(Scene.sword()));
        assertFalse(WolfSwordMod.isWolfSword(stack(new TieredItem("club"), 2.5)));
        // For a TieredItem the additions are taken together: a single 2.5 falls short, while 1.0
        // plus 2.0, 3.0 in all, clears the bar.
        assertTrue(WolfSwordMod.isWolfSword(stack(new TieredItem("mace"), 1.0, 2.0)));
        ItemStack multiplied = stack(new TieredItem("spear"), 2.5);
        multiplied.m_41720_().mainHandModifiers.put(Attributes.f_22281_,
                new AttributeModifier(5.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
        // A MULTIPLY_TOTAL of 5.0 does not lift the 2.5 over that bar.
        assertFalse(WolfSwordMod.isWolfSword(multiplied));
        assertFalse(WolfSwordMod.isWolfSword(stack(new DiggerItem("axe"), 9.0)));
        // High damage alone makes neither a DiggerItem nor a plain Item a wolf sword.
        assertFalse(WolfSwordMod.isWolfSword(stack(new Item("rod"), 9.0)));
    }

    @Test
    void pickupTakesOneSwordOntoADisplayRidingTheWolf() {
        Scene scene = new Scene();
        ItemStack swords = new ItemStack(new SwordItem("iron_sword", 6F), 2);
        swords.enchant(Enchantments.f_44981_, 2);
        ItemEntity dropped = scene.drop(swords);
        // Two swords are dropped so the test can see that only one is taken.
        scene.tick(1);

        Display.ItemDisplay display = scene.display();
        assertSame(scene.wolf, display.m_20202_());
        assertEquals(1, dropped.m_32055_().getCount());
        assertFalse(dropped.m_213877_());
        assertEquals(1, display.getItemStack().getCount());
        // The taken sword keeps its level 2 enchantment.
        assertEquals(2, EnchantmentHelper.m_44843_(Enchantments.f_44981_, display.getItemStack()));
        assertTrue(display.getPersistentData().m_128471_("wolfswordmod:sword_stand"));
        // The link is two-way: the display names the wolf as owner, and the wolf names the display
        // under wolfswordmod:display.
        assertEquals(scene.wolf.m_20148_(), display.getPersistentData().m_128342_("wolfswordmod:owner"));
        assertEquals(3, display.getPersistentData().m_128451_("wolfswordmod:version"));
        assertEquals(display.m_20148_(), scene.wolf.getPersistentData().m_128342_("wolfswordmod:display"));
        // One each of two sounds and one particle is logged.
        assertEquals(1, count(scene.level, "f_12019_"));
        assertEquals(1, count(scene.level, "f_12619_"));
        assertEquals(1, count(scene.level, "f_123752_"));
    }

    @Test
    void pickupLeavesWildWolvesBabiesDelayedAndIneligibleItemsAlone() {
        Consumer<Scene> wild = s -> s.wolf.owner = null;
        Consumer<Scene> baby = s -> s.wolf.makeBaby();
        Consumer<Scene> delayed = s -> s.level.entities.stream().filter(e -> e instanceof ItemEntity)
                .forEach(e -> ((ItemEntity) e).pickupDelay = 5);
        // Index 2 is the dropped item, since Scene spawns the player and the wolf first; its stack
        // is swapped for a plain rod.
        Consumer<Scene> ineligible = s -> ((ItemEntity) s.level.entities.get(2)).m_32045_(new ItemStack(new Item("rod"), 1));
        for (Consumer<Scene> change : java.util.List.of(wild, baby, delayed, ineligible)) {
            Scene scene = new Scene();
            scene.drop(Scene.sword());
            change.accept(scene);
            scene.tick(1);
            assertNull(scene.display());
            assertFalse(scene.wolf.getPersistentData().m_128441_("wolfswordmod:display"));
        }
    }

    @Test
    void carriedSwordFollowsTheHead() {
        Scene scene = new Scene();
        Display.ItemDisplay display = scene.arm(Scene.sword());
        scene.wolf.m_5616_(90F);
        scene.wolf.m_146926_(10F);
        // Cleared so the first recorded packet is the one this tick sends.
        scene.level.m_7726_().sent.clear();
        scene.tick(1);

        assertEquals(90F, display.m_146908_());
        // The display copies the head angles the wolf was given.
        assertEquals(10F, display.m_146909_());
        // Head turned 90°, body not: the pivot swings to the side, the snout offset stays in the head frame
        Vector3f t = display.getTransformation().translation();
        assertEquals(0.32 + 0.4375, t.x, 1e-4);
        assertEquals(0.25 - (0.65625 - 0.6375) * Math.sin(Math.toRadians(10)), t.z, 1e-4);
        assertEquals(0.8F, display.getTransformation().scale().x, 1e-6);
        var packet = (ClientboundMoveEntityPacket.Rot) scene.level.m_7726_().sent.get(0);
        assertEquals(display.m_19879_(), packet.entityId());
        // Angles go into the packet as 256ths of a turn: 90 × 256 / 360 = 64, and 10 × 256 / 360 ≈
        // 7.1 comes to 7.
        assertEquals(64, packet.yRot());
        assertEquals(7, packet.xRot());
    }

    @Test
    void aLeapNearTheOwnerShowsParticlesAtBothSpots() {
        Scene scene = new Scene();
        scene.arm(Scene.sword());
        // Moving the wolf from x 0 to x 4 counts as a leap near its owner; one particle marks the
        // old spot and another the new.
        scene.wolf.m_6021_(4, 1, 0);
        scene.tick(1);
        assertTrue(scene.level.effects.stream().anyMatch(e -> e.name().equals("f_123759_") && e.x() == 0));
        assertTrue(scene.level.effects.stream().anyMatch(e -> e.name().equals("f_123796_") && e.x() == 4));

        scene.wolf.m_6021_(-4, 1, 0); // 7 blocks from its owner
        scene.level.effects.clear();
        scene.tick(1);
        assertEquals(0, count(scene.level, "f_123796_"));
    }
}
