/*
 * The blocks the creative hotbar is filled from, one per slot.
 */
package net.minecraft.client;

import java.util.Arrays;
import java.util.List;

import net.minecraft.level.block.Block;

public final class CreativeItems {
    public static final List items = Arrays.asList(Block.stone, Block.dirt, Block.planks, Block.LOG, Block.sand,
            Block.sapling, Block.slab, Block.tnt, Block.water, Block.lava, Block.glass, Block.sponge);
}
