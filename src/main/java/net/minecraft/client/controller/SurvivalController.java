/*
 * Survival rules on top of PlayerController: blocks with hardness above zero must be held over
 * repeated onBlockHolding calls before they break, placing spends items from the inventory, and
 * reach is 4. lastX/lastY/lastZ, hitCount, hardness and cooldown are shared by onBlockHolding,
 * reset and updateBlockProgress. onLevelLoad creates the MobSpawner that onStop ticks, so it must
 * run first.
 */
package net.minecraft.client.controller;

import net.minecraft.client.ClientContext;
import net.minecraft.client.gui.InGameScreen;
import net.minecraft.game.entity.player.BlockState;
import net.minecraft.game.entity.player.Inventory;
import net.minecraft.game.entity.player.Player;
import net.minecraft.level.Level;
import net.minecraft.level.MobSpawner;
import net.minecraft.level.block.Block;

public final class SurvivalController
extends PlayerController {
    /**
     * Start at -1 so the first held position always counts as new.
     */
    private int lastX = -1;
    private int lastY = -1;
    private int lastZ = -1;
    private int hitCount = 0;
    private int hardness = 0;
    /**
     * Calls to skip after a break before holding counts again.
     */
    private int cooldown = 0;
    private MobSpawner tickHandler;

    public SurvivalController(ClientContext clientContext) {
        super(clientContext);
    }

    @Override
    public final void onEnter() {
        this.game.setScreen(new InGameScreen());
    }

    @Override
    public final void initInventory(Player player) {
        player.inventory.slots[8] = new BlockState(Block.tnt, 99);
        player.inventory.slots[7] = new BlockState(Block.sponge, 99);
        // Slots 9 to 28 get ids column + 16 * row with five per row, e.g. i = 7 gives column 2,
        // row 1, id 2 + 16 = 18 in slot 16.
        for (int i = 0; i < 20; ++i) {
            int column = i % 5;
            int row = i / 5;
            player.inventory.slots[i + 9] = new BlockState(column + (row << 4));
        }
    }

    @Override
    public final void breakBlock(int x, int y, int z) {
        int block = this.game.level.getBlockId(x, y, z);
        // onAttack runs before the block is cleared by super.breakBlock.
        Block.BY_ID[block].onAttack(this.game.level, x, y, z);
        super.breakBlock(x, y, z);
    }

    @Override
    public final boolean consumeSlot(int blockId) {
        Inventory playerInventory = this.game.player.inventory;
        // A negative slot means the item is not held, so nothing is spent and false is returned.
        int slot = playerInventory.findSlot(blockId);
        if (slot < 0) {
            return false;
        }
        playerInventory.slots[slot].count--;
        // The slot is emptied once its count reaches zero, e.g. a count of 1 becomes 0 and the
        // slot becomes null.
        if (playerInventory.slots[slot].count <= 0) {
            playerInventory.slots[slot] = null;
        }
        return true;
    }

    @Override
    public final void onBlockHit(int x, int y, int z) {
        int block = this.game.level.getBlockId(x, y, z);
        // Only hardness 0 blocks break on a single hit; others go through onBlockHolding.
        if (block > 0 && Block.BY_ID[block].getHardness() == 0) {
            this.breakBlock(x, y, z);
        }
    }

    @Override
    public final void reset() {
        this.hitCount = 0;
        this.cooldown = 0;
    }

    // a block breaks after being held for hardness + 1 ticks on the same position
    @Override
    public final void onBlockHolding(int x, int y, int z) {
        int block;
        // After a break, the next five calls only count the cooldown down.
        if (this.cooldown > 0) {
            --this.cooldown;
            return;
        }
        // The first call at a new position only records it, so with hardness 2 the break comes on
        // the fourth call at that spot: hitCount goes 1, 2, 3 and 3 equals 2 + 1.
        if (x == this.lastX && y == this.lastY && z == this.lastZ) {
            block = this.game.level.getBlockId(x, y, z);
            // Air stops counting without clearing the recorded position.
            if (block == 0) {
                return;
            }
            this.hardness = Block.BY_ID[block].getHardness();
            ++this.hitCount;
            if (this.hitCount == this.hardness + 1) {
                this.breakBlock(x, y, z);
                this.hitCount = 0;
                this.cooldown = 5;
            }
        } else {
            this.hitCount = 0;
            this.lastX = x;
            this.lastY = y;
            this.lastZ = z;
        }
    }

    @Override
    public final void updateBlockProgress(float partialTick) {
        if (this.hitCount <= 0) {
            this.game.localPlayer.breakProgress = 0.0f;
            return;
        }
        // Progress grows within a tick using partialTick, e.g. hitCount 1, partialTick 0.5 and
        // hardness 2 give (1 + 0.5 - 1) / 2 = 0.25.
        this.game.localPlayer.breakProgress = ((float)this.hitCount + partialTick - 1.0f) / (float)this.hardness;
    }

    @Override
    public final float getReachDistance() {
        return 4.0f;
    }

    @Override
    public final void onLevelLoad(Level level) {
        super.onLevelLoad(level);
        this.tickHandler = new MobSpawner(level);
        // Integer division from volume, e.g. 256 by 256 by 64 gives 4194304 / 4096 / 8 = 128;
        // levels under 32768 cells give 0 and spawn nothing.
        int n = level.width * level.depth * level.height / 64 / 64 / 8;
        // spawnMobs is called n times, each time with n as its first argument.
        for (int i = 0; i < n; ++i) {
            this.tickHandler.spawnMobs(n, level.camera, null);
        }
    }

    @Override
    public final void onStop() {
        this.tickHandler.tick();
    }
}
