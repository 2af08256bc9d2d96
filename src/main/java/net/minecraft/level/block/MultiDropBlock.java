/*
 * Block with id 17 that yields three to five planks and shows texture 21 on top and bottom and 20
 * on the sides.
 */
package net.minecraft.level.block;

import java.util.Random;

public final class MultiDropBlock extends Block {

    protected MultiDropBlock() {
        super(17);
        texture = 20;
    }

    @Override
    public final int getDropCount(Random random) {
        // nextInt(3) + 3 gives 3 to 5.
        return random.nextInt(3) + 3;
    }

    @Override
    public final int getDropId() {
        return Block.planks.id;
    }

    @Override
    public final int getTextureForSide(int side) {
        if(side == 1) {
            return 21;
        }
        return side != 0 ? 20 : 21;
    }
}
