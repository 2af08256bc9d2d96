/*
 * Block that drops nothing when broken and becomes a primed entity centred in its cell when primed
 * or exploded.
 */
package net.minecraft.level.block;

import java.util.Random;

import net.minecraft.entity.misc.PrimedTnt;
import net.minecraft.level.Level;

public final class TntBlock extends Block {

    public TntBlock() {
        super(46, 8);
    }

    @Override
    public final int getTextureForSide(int side) {
        if(side == 0) {
            return texture + 2;
        }
        if(side == 1) {
            return texture + 1;
        } else {
            return texture;
        }
    }

    @Override
    public final int getDropCount(Random random) {
        return 0;
    }

    @Override
    public final void drop(Level level, int x, int y, int z) {
        PrimedTnt primedTnt = new PrimedTnt(level, (float)x + 0.5F, (float)y + 0.5F, (float)z + 0.5F);
        // Sets the fuse to between fuse/8 and fuse/8 + fuse/4 - 1, so a fuse of 80 becomes 10 to
        // 29. nextInt throws if fuse / 4 is 0.
        primedTnt.fuse = level.random.nextInt(primedTnt.fuse / 4) + primedTnt.fuse / 8;
        level.addEntity(primedTnt);
    }

    @Override
    public final void onDestroyed(Level level, int x, int y, int z) {
        PrimedTnt primedTnt = new PrimedTnt(level, (float)x + 0.5F, (float)y + 0.5F, (float)z + 0.5F);
        level.addEntity(primedTnt);
    }
}
