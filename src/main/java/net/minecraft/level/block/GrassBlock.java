/*
 * Block that reverts to dirt in darkness and spreads onto lit dirt nearby, acting on one in four
 * of its ticks.
 */
package net.minecraft.level.block;

import java.util.Random;

import net.minecraft.level.Level;

public final class GrassBlock extends Block {

    protected GrassBlock() {
        super(2);
        texture = 3;
        setTicking(true);
    }

    @Override
    public final int getTextureForSide(int side) {
        if(side == 1) {
            return 0;
        }
        if(side == 0) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public final void tick(Level level, int x, int y, int z, Random random) {
        if(random.nextInt(4) != 0) {
            return;
        }
        if(!level.isBrightAt(x, y + 1, z)) {
            level.setBlockAndNotify(x, y, z, Block.dirt.id);
        } else {
            // Four tries on cells with x and z within 1 and y from 3 below to 1 above; only lit
            // dirt converts.
            for(int i = 0; i < 4; i++) {
                int x2 = (x + random.nextInt(3)) - 1;
                int y2 = (y + random.nextInt(5)) - 3;
                int z2 = (z + random.nextInt(3)) - 1;
                if(level.getBlockId(x2, y2, z2) == Block.dirt.id && level.isBrightAt(x2, y2, z2)) {
                    level.setBlockAndNotify(x2, y2, z2, Block.grass.id);
                }
            }

        }
    }

    @Override
    public final int getDropId() {
        // Drops whatever dirt drops.
        return Block.dirt.getDropId();
    }
}
