/*
 * A variant of the spreading block that stays put until disturbed: it never ticks. When a
 * neighbour changes, water meeting lava turns it into cobblestone. Otherwise, if any
 * horizontal side or the cell below is empty, it swaps to the id one below its own and schedules
 * that block to tick.
 */
package net.minecraft.level.block;

import java.util.Random;

import net.minecraft.level.Level;
import net.minecraft.level.material.Material;

public final class RedstoneTorch extends RedstoneWire {

    protected RedstoneTorch(int id, Material material) {
        super(id, material);
        // Reverses the parent's pairing: id - 1 is the spreading form, and this id is the resting
        // one.
        flowingId = id - 1;
        stillId = id;
        setTicking(false);
    }

    @Override
    public final void tick(Level level, int x, int y, int z, Random random) {
    }

    @Override
    public final void onNeighborChanged(Level level, int x, int y, int z, int neighborId) {
        boolean shouldFlow = false;
        if(level.getBlockId(x - 1, y, z) == 0) {
            shouldFlow = true;
        }
        if(level.getBlockId(x + 1, y, z) == 0) {
            shouldFlow = true;
        }
        if(level.getBlockId(x, y, z - 1) == 0) {
            shouldFlow = true;
        }
        if(level.getBlockId(x, y, z + 1) == 0) {
            shouldFlow = true;
        }
        if(level.getBlockId(x, y - 1, z) == 0) {
            shouldFlow = true;
        }
        if(neighborId != 0) {
            Material neighborMaterial = Block.blocks[neighborId].getMaterial();
            if(material == Material.water && neighborMaterial == Material.lava || neighborMaterial == Material.water && material == Material.lava) {
                level.setBlockAndNotify(x, y, z, Block.cobblestone.id);
                return;
            }
        }
        if(shouldFlow) {
            // Placed without an update and then scheduled, so the spreading form takes over on its
            // next tick.
            level.setBlockNoUpdate(x, y, z, flowingId);
            level.scheduleTick(x, y, z, flowingId);
        }
    }
}
