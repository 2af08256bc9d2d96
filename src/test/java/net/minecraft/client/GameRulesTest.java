/*
 * Runs ClientContext games in survival or creative mode through the rules for drops, explosions,
 * growth, falling, liquids and mobs. It does this by breaking blocks through the controller,
 * placing them on the level and running game ticks. Two helpers are shared: count reads a block's
 * stack size from the player's inventory, and ticks advances the whole game a set number of steps.
 * Some checks instead call a block's tick directly with a Random seeded at 1. Those loops are
 * capped at a number of tries, so a rule that never fires fails its assertion instead of looping
 * forever.
 */
package net.minecraft.client;

import static org.junit.Assert.*;

import java.util.Random;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.WanderingController;
import net.minecraft.entity.misc.PrimedTnt;
import net.minecraft.level.Level;
import net.minecraft.level.block.Block;
import net.minecraft.level.material.Material;

import org.junit.Test;

public class GameRulesTest {
    /**
     * Returns 0 when findSlot gives a negative slot, else that stack's count; a non-negative slot
     * is taken to hold a stack.
     */
    private static int count(ClientContext game, Block block) {
        int slot = game.player.inventory.findSlot(block.id);
        return slot < 0 ? 0 : game.player.inventory.slots[slot].count;
    }

    private static void ticks(ClientContext game, int n) {
        for (int i = 0; i < n; ++i) {
            game.tick();
        }
    }

    @Test
    public void brokenBlocksDropIntoTheInventoryAndExplosionsAtThirtyPercent() {
        ClientContext game = new ClientContext("survival");
        // Expects a survival break of this ground cell to yield exactly one dirt, placed in the
        // hotbar (a slot below 9).
        game.controller.breakBlock(10, 30, 10);
        assertEquals(1, count(game, Block.dirt));
        assertTrue(game.player.inventory.findSlot(Block.dirt.id) < 9);
        // Breaking a water cell the same way must add no water stack at all.
        game.level.setBlock(11, 31, 11, Block.water.id);
        game.controller.breakBlock(11, 31, 11);
        assertEquals(-1, game.player.inventory.findSlot(Block.water.id));
        int hits = 0;
        // onFallenUpon draws one nextFloat per call and drops only below 0.3. Over 1000 trials
        // that averages 300 hits with a spread near 14.5, so the 230 to 370 window is almost five
        // spreads wide on each side. Slot 0 is emptied each round, and a refilled slot counts as a
        // hit.
        for (int i = 0; i < 1000; ++i) {
            game.player.inventory.slots[0] = null;
            Block.dirt.onFallenUpon(game.level, 0, 0, 0, 0.3F);
            hits += game.player.inventory.slots[0] == null ? 0 : 1;
        }
        assertTrue(hits > 230 && hits < 370);
    }

    @Test
    public void brokenTntSmokesThenExplodesHurtsPushesAndChains() {
        ClientContext game = new ClientContext("survival");
        // The charge sits eight cells along x from the player at height 32, with a second TNT two
        // cells further along x for the chain.
        int x = (int) game.player.posX + 8;
        int z = (int) game.player.posZ;
        game.level.setBlock(x, 32, z, Block.tnt.id);
        game.level.setBlock(x + 2, 32, z, Block.tnt.id);
        LivingEntity mob = new LivingEntity(game.level);
        mob.setPosition(x + 0.5F, 32.9F, z + 2.5F);
        // An empty randomizeMovement leaves the mob without the controller's random moves, so a
        // change in posZ comes down to the blast.
        mob.controller = new WanderingController() {
            @Override
            protected void randomizeMovement() {
            }
        };
        game.level.addEntity(mob);
        game.controller.breakBlock(x, 32, z);
        PrimedTnt tnt = (PrimedTnt) game.level.findEntity(PrimedTnt.class);
        // A broken TNT block becomes one PrimedTnt with an 80-tick fuse.
        assertEquals(80, tnt.fuse);
        ticks(game, 10);
        // Ten ticks in, the first particle list must hold smoke.
        assertFalse(game.particleManager.particles[0].isEmpty());
        // Ten plus seventy plus five ticks runs past the 80-tick fuse. mobZ is sampled at tick 80,
        // and the mob, two cells further along z than the charge, must end more than 0.2 further
        // away.
        ticks(game, 70);
        float mobZ = mob.posZ;
        ticks(game, 5);
        assertTrue(tnt.isDead);
        // The blast must clear the ground cell under the charge and the second TNT. That TNT
        // returns as a primed entity with a fuse of 30 or less instead of a fresh 80.
        assertEquals(0, game.level.getBlockId(x, 31, z));
        assertEquals(0, game.level.getBlockId(x + 2, 32, z));
        assertTrue(mob.health < 20);
        assertTrue(mob.posZ > mobZ + 0.2F);
        PrimedTnt chained = (PrimedTnt) game.level.findEntity(PrimedTnt.class);
        assertTrue(chained != null && chained.fuse <= 30);
    }

    @Test
    public void grassSpreadsAndDiesSaplingGrowsSandFallsSlabsMerge() {
        ClientContext game = new ClientContext("creative");
        Level level = game.level;
        Random random = new Random(1);
        // Roofs the grass at (20, 31, 20) with a 3 by 3 slab of stone two layers thick.
        for (int y = 32; y < 34; ++y) {
            for (int x = 19; x < 22; ++x) {
                for (int z = 19; z < 22; ++z) {
                    level.setBlock(x, y, z, Block.stone.id);
                }
            }
        }
        // Covered grass, ticked up to 100 times, must turn to dirt; the loop stops as soon as it
        // changes.
        for (int i = 0; i < 100 && level.getBlockId(20, 31, 20) == Block.grass.id; ++i) {
            Block.grass.tick(level, 20, 31, 20, random);
        }
        assertEquals(Block.dirt.id, level.getBlockId(20, 31, 20));
        // Ticking the grass at x 25 must spread it to the bare dirt beside it within 400 tries.
        level.setBlock(24, 31, 20, Block.dirt.id);
        for (int i = 0; i < 400 && level.getBlockId(24, 31, 20) == Block.dirt.id; ++i) {
            Block.grass.tick(level, 25, 31, 20, random);
        }
        assertEquals(Block.grass.id, level.getBlockId(24, 31, 20));
        // A sapling ticked until it changes grows a tree: a log in its own cell and leaves four up
        // and one along x.
        level.setBlock(40, 32, 40, Block.sapling.id);
        for (int i = 0; i < 100 && level.getBlockId(40, 32, 40) == Block.sapling.id; ++i) {
            Block.sapling.tick(level, 40, 32, 40, random);
        }
        assertEquals(Block.LOG.id, level.getBlockId(40, 32, 40));
        assertEquals(Block.LEAVES.id, level.getBlockId(41, 36, 40));
        // Sand set eight cells up must already rest on the ground top at y 32 when setBlock
        // returns, with no tick run.
        level.setBlock(50, 40, 50, Block.sand.id);
        assertEquals(Block.sand.id, level.getBlockId(50, 32, 50));
        // Removing the gravel with notification must let the sand above drop into its cell.
        level.setBlock(52, 32, 52, Block.gravel.id);
        level.setBlock(52, 33, 52, Block.sand.id);
        level.setBlockAndNotify(52, 32, 52, 0);
        assertEquals(Block.sand.id, level.getBlockId(52, 32, 52));
        // A slab set on a slab merges into one double slab in the lower cell and leaves the upper
        // cell empty.
        level.setBlock(54, 32, 54, Block.slab.id);
        level.setBlock(54, 33, 54, Block.slab.id);
        assertEquals(Block.doubleSlab.id, level.getBlockId(54, 32, 54));
        assertEquals(0, level.getBlockId(54, 33, 54));
    }

    @Test
    public void scheduledTicksWaitTheirDelayAndLiquidsSpreadSettleAndMeet() {
        ClientContext game = new ClientContext("creative");
        Level level = game.level;
        // Digs a two-deep hole at x 59 beside the water's cell to check downward flow.
        level.setBlock(59, 31, 60, 0);
        level.setBlock(59, 30, 60, 0);
        // The sponge at x 64 is two cells from x 62, the cell expected to stay dry.
        level.setBlock(64, 32, 60, Block.sponge.id);
        level.setBlock(60, 32, 60, Block.water.id);
        // One tickUpdates straight after placement must not spread water yet, because the queued
        // tick still waits out its delay.
        level.tickUpdates();
        assertEquals("not before its delay", 0, level.getBlockId(61, 32, 60));
        ticks(game, 100);
        assertTrue(level.getMaterial(61, 32, 60) == Material.water);
        assertTrue("flows down", level.getMaterial(59, 30, 60) == Material.water);
        // After 100 ticks the placed source has become still water.
        assertEquals("settles", Block.stillWater.id, level.getBlockId(60, 32, 60));
        assertEquals("the sponge keeps water back", 0, level.getBlockId(62, 32, 60));
        level.setBlock(70, 32, 70, Block.stone.id);
        // Water set with no update has no tick queued. Removing the stone with notification must
        // wake it, so it flows into the freed cell.
        level.setBlockNoUpdate(71, 32, 70, Block.water.id);
        level.setBlockAndNotify(70, 32, 70, 0);
        ticks(game, 20);
        assertTrue("flowing water with no tick queued wakes when a neighbour goes", level.getMaterial(70, 32, 70) == Material.water);
        // Lava placed beside still water must turn one of the two cells to cobblestone at once,
        // with no ticks run.
        level.setBlockAndNotify(100, 32, 103, Block.lava.id);
        level.setBlockAndNotify(100, 32, 104, Block.stillWater.id);
        assertTrue(level.getBlockId(100, 32, 103) == Block.cobblestone.id || level.getBlockId(100, 32, 104) == Block.cobblestone.id);
    }

    @Test
    public void mobsWanderTakeFallDamageAndDie() {
        ClientContext game = new ClientContext("survival");
        LivingEntity mob = new LivingEntity(game.level);
        // The mob drops from 35.5 to the ground top at 32, a 3.5-cell fall, and must keep all 20
        // health.
        mob.setPosition(30.5F, 35.5F, 30.5F);
        mob.controller = new WanderingController();
        game.level.addEntity(mob);
        ticks(game, 30);
        assertEquals("a fall of three is free", 20, mob.health);
        // A 13-cell fall from 45 must hurt the mob without killing it.
        mob.setPosition(30.5F, 45.0F, 30.5F);
        ticks(game, 40);
        assertTrue(mob.health < 20 && mob.health > 0);
        // 100 damage kills; within 30 ticks the mob must be flagged dead and gone from the entity
        // list.
        mob.damageEntity(null, 100);
        ticks(game, 30);
        assertTrue(mob.isDead);
        assertFalse(game.level.entityManager.entities.contains(mob));
    }
}
