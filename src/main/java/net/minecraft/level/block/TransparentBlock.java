/*
 * Non-opaque block base whose face culling defers to the base rule.
 */
package net.minecraft.level.block;

import net.minecraft.level.Level;

public class TransparentBlock extends Block {
    private boolean allowSameId;

    protected TransparentBlock(int id, int texture) {
        super(id, texture);
        allowSameId = true;
    }
    
    @Override
    public final boolean isOpaque() {
        return false;
    }

    @Override
    public final boolean shouldSideBeRendered(Level level, int x, int y, int z, int side) {
        int otherId = level.getBlockId(x, y, z);
        // allowSameId is set true in the constructor, so this branch never hides a face here.
        if(!allowSameId && otherId == id) {
            return false;
        } else {
            return super.shouldSideBeRendered(level, x, y, z, side);
        }
    }
}
