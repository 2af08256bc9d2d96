/*
 * A stack of blocks held in an inventory slot: the block id and how many.
 */
package net.minecraft.game.entity.player;

import net.minecraft.level.block.Block;

public final class BlockState {
    public int id;
    public int count;

    public BlockState(int id, int count) {
        this.id = id;
        this.count = count;
    }

    public BlockState(int id) {
        this(id, 1);
    }

    public BlockState(Block block, int count) {
        this(block.id, count);
    }

    public BlockState(Block block) {
        this(block.id, 1);
    }
}
