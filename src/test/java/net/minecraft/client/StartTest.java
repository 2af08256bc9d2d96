/*
 * Checks what a fresh ClientContext sets up, in survival and in creative mode.
 */
package net.minecraft.client;

import static org.junit.Assert.*;

import net.minecraft.entity.LivingEntity;
import net.minecraft.game.entity.player.Player;
import net.minecraft.level.block.Block;

import org.junit.Test;

public class StartTest {
    @Test
    public void survivalStartJoinsLevelPlayerControllerAndScreen() {
        ClientContext game = new ClientContext("survival");
        // Survival puts the player into the level, opens a screen, gives 99 TNT in slot 8 and
        // spawns mobs.
        assertSame(game.player, game.level.findEntity(Player.class));
        assertNotNull(game.screen);
        assertEquals(Block.tnt.id, game.player.inventory.slots[8].id);
        assertEquals(99, game.player.inventory.slots[8].count);
        assertTrue("mobs spawned on level load", game.level.countEntities(LivingEntity.class) > 1);
        for (int i = 0; i < 40; ++i) {
            game.tick();
        }
        // After 40 ticks the player is on the ground, at posY equal to the ground top at 32 plus
        // 1.62.
        assertTrue(game.player.onGround);
        assertEquals(32.0F + 1.62F, game.player.posY, 0.01F);
    }

    @Test
    public void creativeFillsTheHotbarFromCreativeItems() {
        ClientContext game = new ClientContext("creative");
        for (int i = 0; i < 9; ++i) {
            // Creative hotbar slots 0 to 8 hold the first nine CreativeItems entries in order, and
            // lighting is off.
            assertEquals(((Block) CreativeItems.items.get(i)).id, game.player.inventory.slots[i].id);
        }
        assertFalse(game.level.lightingEnabled);
    }
}
