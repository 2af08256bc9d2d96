/*
 * Block that is either a half-height slab or a full double slab. A half slab placed onto another
 * half slab merges with it: the upper cell is cleared and the lower one becomes the double slab.
 * Every instance drops the half slab.
 */
package net.minecraft.level.block;

import net.minecraft.level.Level;

public final class SlabBlock extends Block {

    public SlabBlock(int id, boolean fullBlock) {
        super(id, 6);
        this.fullBlock = fullBlock;
        // Half slabs take the lower half of the cell.
        if(!fullBlock) {
            setBounds(0.0F, 0.0F, 0.0F, 1.0F, 0.5F, 1.0F);
        }
    }

    @Override
    public final int getTextureForSide(int side) {
        // Sides 0 and 1, bottom and top, use texture 6; the rest use 5.
        if(side <= 1) {
            return 6;
        } else {
            return 5;
        }
    }

    @Override
    public final boolean isOpaque() {
        return fullBlock;
    }

    @Override
    public final void onNeighborChanged(Level level, int x, int y, int z, int neighborId) {
        if(this != Block.slab) {
            return;
        }
    }

    @Override
    public final void onPlaced(Level level, int x, int y, int z) {
        if(this != Block.slab) {
            super.onPlaced(level, x, y, z);
        }
        if(level.getBlockId(x, y - 1, z) == Block.slab.id) {
            // Clearing first and then upgrading the lower cell leaves one double slab in place of
            // two halves.
            level.setBlockAndNotify(x, y, z, 0);
            level.setBlockAndNotify(x, y - 1, z, Block.doubleSlab.id);
        }
    }

    @Override
    public final int getDropId() {
        return Block.slab.id;
    }

    @Override
    public final boolean isFullCube() {
        return fullBlock;
    }

    @Override
    public final boolean shouldSideBeRendered(Level level, int x, int y, int z, int side) {
        // The top face is always drawn, since a half slab's top sits at mid-height and stays
        // visible even with a block above.
        if(side == 1) {
            return true;
        }
        if(!super.shouldSideBeRendered(level, x, y, z, side)) {
            return false;
        }
        if(side == 0) {
            return true;
        }
        // Remaining side faces are hidden only against a block of the same id.
        if(level.getBlockId(x, y, z) != id) {
            return true;
        } else {
            return false;
        }
    }

    private boolean fullBlock;
}
