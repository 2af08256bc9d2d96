/*
 * Non-opaque block that hides faces shared with another block of its own id, so a run of it shows
 * no inner faces.
 */
package net.minecraft.level.block;

import net.minecraft.level.Level;

public final class GlassBlock extends Block {
    private boolean allowSameId;

    protected GlassBlock() {
        super(20, 49);
        allowSameId = false;
    }

    @Override
    public final boolean isOpaque() {
        return false;
    }

    @Override
    public final boolean shouldSideBeRendered(Level level, int x, int y, int z, int side) {
        int otherId = level.getBlockId(x, y, z);
        if(otherId == id) {
            return false;
        } else {
            return super.shouldSideBeRendered(level, x, y, z, side);
        }
    }
}
