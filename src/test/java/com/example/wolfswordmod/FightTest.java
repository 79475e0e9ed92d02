/*
 * Exercises the wolf's bite and its blink behind a foe, each on a fresh Scene whose level random
 * is swapped for one that returns a chosen chance value. The bite cases check damage, fire, motion
 * and sound for an armed bite, the bare and fallback damage, and refusals for a target too far
 * away or behind blocks. The blink cases check the landing spot and facing, and that a sword,
 * ground at the spot and a spent cooldown are each needed.
 */
package com.example.wolfswordmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.Test;

class FightTest {
    // A level whose chance rolls all give this value, and whose spot rolls land straight behind
    private static RandomSource rolls(float chance) {
        // Only these two methods are replaced; any other draw still comes from java.util.Random
        // seeded with 0, so runs repeat.
        return new RandomSource(0L) {
            public float m_188501_() { return chance; }
            public double m_188500_() { return 0.5; }
        };
    }

    private static ArmorStand target(Scene scene, double x, double z) {
        ArmorStand stand = scene.level.spawn(new ArmorStand(scene.level), x, 1, z);
        scene.wolf.target = stand;
        return stand;
    }

    @Test
    void armedBiteDealsTheSwordsDamageAndEnchantments() {
        Scene scene = new Scene();
        // 0.99 clears neither blink chance, so the wolf stays put and the bite is measured alone.
        scene.level.random = rolls(0.99F);
        ItemStack sword = Scene.sword();
        sword.enchant(Enchantments.SHARPNESS, 2);
        sword.enchant(Enchantments.f_44981_, 2);
        sword.enchant(Enchantments.f_44980_, 2);
        scene.arm(sword);
        ArmorStand stand = target(scene, 1.5, 0);
        scene.wolf.bite(stand);

        // Health 8 is 20 less the 4 a bare bite deals, the sword's 6 and 2 more with the
        // enchantments on.
        assertEquals(20F - (4 + 6 + 2), stand.health);
        assertEquals(8 * 20, stand.remainingFireTicks);
        assertEquals(1.0, stand.motion.f_82479_, 1e-9);
        assertTrue(scene.level.effects.stream().anyMatch(e -> e.name().equals("f_12313_")));
        // The bite's 45 is still on both angles a tick later and gone from m_146908_ nine ticks
        // after; the ticks between go unchecked.
        scene.tick(1);
        assertEquals(45F, scene.wolf.m_146908_());
        assertEquals(45F, scene.wolf.m_6080_());
        scene.tick(8);
        assertEquals(0F, scene.wolf.m_146908_());
    }

    @Test
    void biteRules() {
        Scene scene = new Scene();
        scene.level.random = rolls(0.99F);
        ArmorStand stand = target(scene, 1.5, 0);
        scene.wolf.bite(stand); // unarmed
        assertEquals(16F, stand.health);

        SwordItem bare = new SwordItem("bare_sword", 5F);
        bare.mainHandModifiers.clear();
        scene.arm(new ItemStack(bare, 1));
        scene.wolf.bite(stand); // falls back to the sword's own damage
        // 9 is the bare 4 plus the 5 this sword was built with.
        assertEquals(16F - 9, stand.health);
        // With the wolf as causing entity and the player as direct one, only the 1 given is dealt,
        // with no sword bonus.
        stand.hurt(new DamageSource(scene.wolf, scene.player), 1F); // indirect
        assertEquals(6F, stand.health);

        ArmorStand bystander = scene.level.spawn(new ArmorStand(scene.level), -1.5, 1, 0);
        // Not being the wolf's target, the bystander loses only the bare 4, not the sword's 9.
        scene.wolf.bite(bystander);
        assertEquals(16F, bystander.health);
        ArmorStand far = target(scene, 5, 0);
        assertFalse(scene.wolf.bite(far));
        ArmorStand hidden = target(scene, 0, -2);
        // Two stacked blocks at z -1 lie between the wolf at z 0 and the stand at z -2, so the
        // bite is refused.
        scene.level.solidBlocks.add(new BlockPos(0, 1, -1));
        scene.level.solidBlocks.add(new BlockPos(0, 2, -1));
        assertFalse(scene.wolf.bite(hidden));
        assertEquals(20F, hidden.health);
    }

    @Test
    void ninjaBlinkLandsBehindTheEnemyFacingIt() {
        Scene scene = new Scene();
        scene.level.random = rolls(0.3F); // under the 50% chance when hurt, not the 20% on a hit
        scene.arm(Scene.sword());
        // After the bite the wolf is still at x 0; only the hurt below moves it.
        scene.wolf.bite(target(scene, 1.5, 0));
        assertEquals(0.0, scene.wolf.m_20185_());

        scene.player.f_20883_ = -90F; // the player at (3, 1, 0) looks towards -x
        scene.wolf.hurt(new DamageSource(scene.player, scene.player), 1F);
        assertEquals(1.0, scene.wolf.m_20185_(), 1e-9);
        assertEquals(0.0, scene.wolf.m_20189_(), 1e-9);
        assertEquals(-90F, scene.wolf.m_146908_(), 1e-4);
        assertEquals(-90F, scene.wolf.m_6080_(), 1e-4);
        assertTrue(scene.level.effects.stream().anyMatch(e -> e.name().equals("f_123796_") && e.x() == 1.0));
    }

    @Test
    void blinkNeedsASwordAndGroundAtTheSpotAndWaitsOutItsCooldown() {
        Scene scene = new Scene();
        scene.level.random = rolls(0F);
        scene.player.f_20883_ = -90F; // every roll picks the spot (1, 1, 0)
        DamageSource byPlayer = new DamageSource(scene.player, scene.player);
        scene.wolf.hurt(byPlayer, 1F); // unarmed
        assertEquals(0.0, scene.wolf.m_20185_());
        scene.arm(Scene.sword());
        scene.level.solidBlocks.remove(new BlockPos(1, 0, 0));
        scene.wolf.hurt(byPlayer, 1F);
        assertEquals(0.0, scene.wolf.m_20185_());
        // The refused try started no cooldown: with ground back, the very next hurt blinks.
        scene.level.solidBlocks.add(new BlockPos(1, 0, 0));
        scene.wolf.hurt(byPlayer, 1F);
        assertEquals(1.0, scene.wolf.m_20185_(), 1e-9);

        scene.wolf.m_6021_(0, 1, 0);
        // The cooldown runs 40 ticks from the last blink: after 39 the hurt leaves the wolf put,
        // after 40 it blinks again.
        scene.tick(39);
        scene.wolf.hurt(byPlayer, 1F);
        assertEquals(0.0, scene.wolf.m_20185_());
        scene.tick(1);
        scene.wolf.hurt(byPlayer, 1F);
        assertEquals(1.0, scene.wolf.m_20185_(), 1e-9);
    }
}
