/*
 * Checks the local player's walking, jumping, swimming, picking, breaking and placing against a
 * ClientContext. Keys are pressed through movementInput and the game advances one tick at a time.
 * settled gives each freshly started game 30 ticks before a test acts. Keys stay held until
 * resetKeys is called, so a test clears them between phases. Yaw and pitch are set directly on the
 * player before ticking.
 */
package net.minecraft.client;

import static org.junit.Assert.*;

import net.minecraft.game.entity.player.BlockState;
import net.minecraft.game.physics.HitResult;
import net.minecraft.level.block.Block;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class PlayerActionsTest {
    private static ClientContext settled(String mode) {
        ClientContext game = new ClientContext(mode);
        for (int i = 0; i < 30; ++i) {
            game.tick();
        }
        return game;
    }

    @Test
    public void forwardKeyMovesWhereTheCameraLooksAndStrafeSideways() {
        ClientContext game = settled("creative");
        // Yaw 90 must send the forward key along +x: more than one cell in ten ticks, with z held
        // within 0.05.
        game.player.rotationYaw = 90.0F;
        float x = game.player.posX;
        float z = game.player.posZ;
        game.localPlayer.movementInput.setKeyState(Keyboard.KEY_W, true);
        for (int i = 0; i < 10; ++i) {
            game.tick();
        }
        assertTrue(game.player.posX - x > 1.0F);
        assertEquals(z, game.player.posZ, 0.05F);
        game.localPlayer.movementInput.resetKeys();
        // At yaw 0 the camera looks along -z, so the right strafe key must also move toward +x.
        game.player.rotationYaw = 0.0F;
        x = game.player.posX;
        game.localPlayer.movementInput.setKeyState(Keyboard.KEY_D, true);
        for (int i = 0; i < 10; ++i) {
            game.tick();
        }
        assertTrue("right is +x when looking along -z", game.player.posX - x > 1.0F);
    }

    @Test
    public void jumpLiftsAndWaterSlows() {
        ClientContext game = settled("creative");
        float y = game.player.posY;
        // Two ticks with jump held must lift the player more than 0.3 above the settled height.
        game.localPlayer.movementInput.setKeyState(Keyboard.KEY_SPACE, true);
        game.tick();
        game.tick();
        assertTrue(game.player.posY > y + 0.3F);
        game.localPlayer.movementInput.resetKeys();
        int px = (int) game.player.posX;
        int pz = (int) game.player.posZ;
        // Floods a 7 by 7 area two layers deep, at y 31 and 32, around the player with still
        // water. It is set without updates so the water does not flow, and the player is then
        // moved into it.
        for (int x = px - 3; x <= px + 3; ++x) {
            for (int z = pz - 3; z <= pz + 3; ++z) {
                game.level.setBlockNoUpdate(x, 31, z, Block.stillWater.id);
                game.level.setBlockNoUpdate(x, 32, z, Block.stillWater.id);
            }
        }
        game.player.setPosition(px + 0.5F, 32.5F, pz + 0.5F);
        game.localPlayer.movementInput.setKeyState(Keyboard.KEY_W, true);
        float z0 = game.player.posZ;
        for (int i = 0; i < 10; ++i) {
            game.tick();
        }
        assertTrue(game.player.isInWater());
        // z0 minus posZ is travel toward -z. It must stay under one cell in ten ticks, against
        // more than one when walking above.
        assertTrue("swimming is slower than walking", z0 - game.player.posZ < 1.0F);
    }

    @Test
    public void lookingDownPicksTheTopFaceUnderFootAndEdgesBlock() {
        ClientContext game = settled("creative");
        // Pitch 90 looks straight down, so the ray falls with negative y travel. Block.clip gives
        // that case highFaces[1], which is face 1, the top of the ground block at y 31.
        game.player.rotationPitch = 90.0F;
        HitResult hit = game.pick();
        assertEquals(31, hit.y);
        assertEquals(1, hit.face);
        assertEquals((int) game.player.posX, hit.x);
        game.player.rotationPitch = -90.0F;
        // Pitch -90 looks straight up, where nothing lies within reach.
        assertNull("nothing above within reach", game.pick());
        // Walking toward -x from x 0.5, the player must still be above x 0.29 after 20 ticks, held
        // back by the box that collision reports outside the level.
        game.player.setPosition(0.5F, 34.0F, 0.5F);
        game.player.rotationYaw = -90.0F;
        game.localPlayer.movementInput.setKeyState(Keyboard.KEY_W, true);
        for (int i = 0; i < 20; ++i) {
            game.tick();
        }
        assertTrue("the level's edge box holds the player in", game.player.posX > 0.29F);
    }

    @Test
    public void creativeBreaksAtOnceWithParticles() {
        ClientContext game = settled("creative");
        // In creative, one hit clears the cell at once and fills the second particle list with
        // exactly 64 particles.
        game.controller.onBlockHit(10, 31, 10);
        assertEquals(0, game.level.getBlockId(10, 31, 10));
        assertEquals(64, game.particleManager.particles[1].size());
    }

    @Test
    public void survivalNeedsHardnessPlusOneHoldsAtOneCell() {
        ClientContext game = settled("survival");
        // Dirt keeps Block's default hardness of 3, since the static table sets none for it.
        int hardness = Block.dirt.getHardness();
        // A hit alone leaves the dirt in place. With hardness 3, one hold plus the loop's three
        // make four holds, after which updateBlockProgress must show partial progress; the fifth
        // hold breaks the block.
        game.controller.onBlockHit(10, 30, 10);
        assertEquals(Block.dirt.id, game.level.getBlockId(10, 30, 10));
        game.controller.onBlockHolding(10, 30, 10);
        for (int i = 0; i < hardness; ++i) {
            game.controller.onBlockHolding(10, 30, 10);
        }
        game.controller.updateBlockProgress(0.5F);
        assertTrue(game.localPlayer.breakProgress > 0.0F);
        game.controller.onBlockHolding(10, 30, 10);
        assertEquals(0, game.level.getBlockId(10, 30, 10));
        // reset must clear the progress that updateBlockProgress reports.
        game.controller.reset();
        game.controller.updateBlockProgress(0.5F);
        assertEquals(0.0F, game.localPlayer.breakProgress, 0.0F);
        // Two holds on one cell, then a hold on another cell, must leave no progress: a new cell
        // starts the count over.
        game.controller.onBlockHolding(12, 30, 12);
        game.controller.onBlockHolding(12, 30, 12);
        game.controller.onBlockHolding(13, 30, 13);
        game.controller.updateBlockProgress(0.5F);
        assertEquals("a new cell starts over", 0.0F, game.localPlayer.breakProgress, 0.0F);
    }

    @Test
    public void placingSpendsTheSlotAndNeverOverlapsAnEntity() {
        ClientContext game = settled("survival");
        int px = (int) game.player.posX;
        int pz = (int) game.player.posZ;
        // Slot 8 holds the 99 TNT that a survival start gives.
        game.player.inventory.selected = 8;
        // Placing on the top face of the block under the player would put TNT in the player's own
        // cell, so place must refuse.
        game.hit = new HitResult(px, 31, pz, 1, null);
        assertFalse(game.place());
        // Three cells away, placement succeeds: TNT lands on top at y 32 and the stack drops from
        // 99 to 98.
        game.hit = new HitResult(px + 3, 31, pz, 1, null);
        assertTrue(game.place());
        assertEquals(Block.tnt.id, game.level.getBlockId(px + 3, 32, pz));
        assertEquals(98, game.player.inventory.slots[8].count);
        // With one TNT left, placing against face 4 (the low-x face in Block.clip's table) uses it
        // up and empties the slot. place then fails with nothing to spend.
        game.player.inventory.slots[8] = new BlockState(Block.tnt, 1);
        game.hit = new HitResult(px + 3, 32, pz, 4, null);
        assertTrue(game.place());
        assertNull(game.player.inventory.slots[8]);
        assertFalse(game.place());
    }
}
