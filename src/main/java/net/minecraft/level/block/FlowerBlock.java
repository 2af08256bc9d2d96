/*
 * Small non-solid plant that is removed when unlit or not standing on dirt or grass.
 */
package net.minecraft.level.block;

import java.util.Random;

import net.minecraft.level.Level;
import net.minecraft.game.physics.AABB;

public class FlowerBlock extends Block {

    protected FlowerBlock(int id, int texture) {
        super(id);
        this.texture = texture;
        setTicking(true);
        float d = 0.2F;
        // d = 0.2 gives a box from 0.3 to 0.7 across and 0.6 high, centred in the cell.
        setBounds(0.5F - d, 0.0F, 0.5F - d, d + 0.5F, d * 3F, d + 0.5F);
    }

    @Override
    public void tick(Level level, int x, int y, int z, Random random) {
        // A sapling now and then grows into a tree; growTree needs its own cell empty.
        if(this == Block.sapling && random.nextInt(5) == 0) {
            level.setBlockNoUpdate(x, y, z, 0);
            if(!level.growTree(x, y, z)) {
                level.setBlockNoUpdate(x, y, z, id);
            }
            return;
        }
        // No checks run while the level is marked dirty.
        if(level.dirty) {
            return;
        }
        int blockBelow = level.getBlockId(x, y - 1, z);
        // Removed when its cell is dark or the block below is neither dirt nor grass.
        if(!level.isBrightAt(x, y, z) || blockBelow != Block.dirt.id && blockBelow != Block.grass.id) {
            level.setBlockAndNotify(x, y, z, 0);
        }
    }

    @Override
    public final AABB getCollisionBox(int x, int y, int z) {
        // No collision box, so entities pass through.
        return null;
    }

    @Override
    public final boolean isOpaque() {
        return false;
    }

    @Override
    public final boolean isFullCube() {
        return false;
    }

    @Override
    public final int getRenderType() {
        return 1;
    }
}
