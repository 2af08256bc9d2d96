/*
 * Creative rules on top of PlayerController: blocks break on any hit through the inherited
 * onBlockHit, isSurvival reports false, and fillInventory keeps the hotbar stocked from
 * CreativeItems. onLevelLoad turns off lighting and creates the MobSpawner that onStop ticks, so
 * it must run first.
 */
package net.minecraft.client.controller;

import net.minecraft.client.CreativeItems;
import net.minecraft.client.ClientContext;
import net.minecraft.client.gui.InGameScreen;
import net.minecraft.game.entity.player.BlockState;
import net.minecraft.game.entity.player.Player;
import net.minecraft.level.Level;
import net.minecraft.level.MobSpawner;
import net.minecraft.level.block.Block;

public final class CreativeController
extends PlayerController {
    private MobSpawner tickHandler;

    public CreativeController(ClientContext clientContext) {
        super(clientContext);
    }

    @Override
    public final void onEnter() {
        this.game.setScreen(new InGameScreen());
    }

    @Override
    public final void fillInventory(Player player) {
        // Empty slots in the given player's first nine are filled from CreativeItems by index;
        // occupied ones in the game's current player have their count set to 1.
        for (int i = 0; i < 9; ++i) {
            if (player.inventory.slots[i] == null) {
                this.game.player.inventory.slots[i] = new BlockState(Block.BY_ID[((Block) CreativeItems.items.get(i)).id]);
                continue;
            }
            this.game.player.inventory.slots[i].count = 1;
        }
    }

    @Override
    public final boolean isSurvival() {
        return false;
    }

    @Override
    public final void onLevelLoad(Level level) {
        super.onLevelLoad(level);
        level.lightingEnabled = false;
        this.tickHandler = new MobSpawner(level);
        // Uses a larger divisor than survival, e.g. 256 by 256 by 64 gives 4194304 / 262144 = 16
        // instead of 128.
        int n = level.width * level.depth * level.height / 64 / 64 / 64;
        for (int i = 0; i < n; ++i) {
            this.tickHandler.spawnMobs(n, level.camera, null);
        }
    }

    @Override
    public final void onStop() {
        this.tickHandler.tick();
    }
}
