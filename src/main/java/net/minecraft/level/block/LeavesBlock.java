/*
 * Transparent block that yields one sapling one time in ten and nothing otherwise.
 */
package net.minecraft.level.block;

import java.util.Random;

public final class LeavesBlock extends TransparentBlock {

    protected LeavesBlock() {
        super(18, 22);
    }

    @Override
    public final int getDropCount(Random random) {
        if(random.nextInt(10) == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public final int getDropId() {
        return Block.sapling.id;
    }
}
