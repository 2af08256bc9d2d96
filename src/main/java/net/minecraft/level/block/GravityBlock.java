/*
 * Makes a block sink straight down when placed or when a neighbour changes. fall walks down
 * through empty, water and lava cells, stopping at y 0. It then clears a non-air block at the
 * landing cell and asks the level to update between the old and new positions.
 */
package net.minecraft.level.block;

import net.minecraft.level.Level;
import net.minecraft.level.material.Material;

public class GravityBlock extends Block {

    public GravityBlock(int id, int texture) {
        super(id, texture);
    }

    @Override
    public final void onPlaced(Level level, int x, int y, int z) {
        fall(level, x, y, z);
    }

    @Override
    public final void onNeighborChanged(Level level, int x, int y, int z, int neighborId) {
		fall(level, x, y, z);
	}
	
	private void fall(Level level, int x, int y, int z) {
        int dropX = x;
        int dropY = y;
        int dropZ = z;
        // Sink through air, water and lava
        while(true) {
            int blockId = level.getBlockId(dropX, dropY - 1, dropZ);
            Material below;
            boolean canFall = blockId == 0 || (below = Block.blocks[blockId].getMaterial()) == Material.water || below == Material.lava;
            // Stops at the first cell that does not give way, or at the bottom. From y 10 over air
            // at 9 and 8 and stone at 7, dropY ends at 8.
            if(!canFall || dropY <= 0) {
                break;
            }
            dropY--;
        }

        // Nothing changes when the cell below was already solid.
        if(dropY != y) {
            int blockId;
            if((blockId = level.getBlockId(dropX, dropY, dropZ)) > 0 && Block.blocks[blockId].getMaterial() != Material.air) {
                // Clears water or lava in the landing cell without an update.
                level.setBlockNoUpdate(dropX, dropY, dropZ, 0);
            }
            level.updateBetween(x, y, z, dropX, dropY, dropZ);
        }
    }
}
