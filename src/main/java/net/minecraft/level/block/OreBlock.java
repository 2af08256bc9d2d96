/*
 * Decides what mined blocks yield. Stone gives slab, coal ore gives coal, diamond ore gives
 * diamond, any other instance gives itself, always one to three items.
 */
package net.minecraft.level.block;

import java.util.Random;

public final class OreBlock extends Block {

    public OreBlock(int id, int texture) {
        super(id, texture);
    }

    @Override
    public final int getDropId() {
        if(this == Block.stone) {
            return Block.slab.id;
        }
        if(this == Block.coalOre) {
            return Block.coal.id;
        }
        if(this == Block.diamondOre) {
            return Block.diamond.id;
        } else {
            return id;
        }
    }

    @Override
    public final int getDropCount(Random random) {
        // nextInt(3) gives 0 to 2, so the count is 1 to 3.
        return random.nextInt(3) + 1;
    }
}
