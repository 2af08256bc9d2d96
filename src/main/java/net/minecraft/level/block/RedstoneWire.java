/*
 * Block that spreads copies of itself, keeping the water or lava material passed in. Two ids work
 * as a pair: flowingId is the spreading form that ticks, and stillId is the form left behind once
 * it cannot spread. tick first moves down through empty cells; then, for water or when nothing
 * fell, it fills empty horizontal neighbours and schedules them. onNeighborChanged reschedules
 * the block and turns water meeting lava into cobblestone.
 */
package net.minecraft.level.block;

import java.util.Random;

import net.minecraft.level.Level;
import net.minecraft.level.material.Material;
import net.minecraft.game.physics.AABB;

public class RedstoneWire extends Block {

	protected RedstoneWire(int id, Material material) {
        super(id);
		this.material = material;
        texture = 14;
        if(material == Material.lava) {
            texture = 30;
        }
        // Marks this id in the base class's solid table.
        solid[id] = true;
        flowingId = id;
        stillId = id + 1;
        float d = 0.01F;
        float h = 0.1F;
        // The box is shifted 0.01 on x and z and lowered by 0.09, so its top sits at 0.91.
        setBounds(d, 0.0F - h + d, d, d + 1.0F, 1.0F - h + d, d + 1.0F);
        setTicking(true);
    }

    @Override
    public final int getTextureForSide(int side) {
        // Lava shows the same texture on every face; other materials use texture + 32 on the
        // sides.
        if(material == Material.lava) {
        	return texture;
        }
        if(side == 1) {
            return texture;
        }
        if(side == 0) {
            return texture;
        } else {
            return texture + 32;
        }
    }

    @Override
    public final boolean isFullCube() {
        return false;
    }

    @Override
    public final void onPlaced(Level level, int x, int y, int z) {
        level.scheduleTick(x, y, z, flowingId);
    }

    @Override
    public void tick(Level level, int x, int y, int z, Random random) {
        boolean wasPlaced = false;
        boolean placedNow;
        int newY = y;
        
        // Move downwards while the space below is empty
        do {
            newY--;
            if(level.getBlockId(x, newY, z) != 0 || !isClearAround(level, x, newY, z)) {
                break;
            }
            
            if(placedNow = level.setBlockAndNotify(x, newY, z, flowingId)) {
                wasPlaced = true;
            }
        } while(placedNow && material != Material.lava);
        // Undoes the final decrement. For falling water this lands on the lowest cell filled;
        // lava, which exits right after a placement, ends back at y.
        newY++;
        
        if(material == Material.water || !wasPlaced) {
            // The non-short-circuit | makes every one of the four neighbours get its chance to
            // spread.
            wasPlaced = wasPlaced | spreadTo(level, x - 1, newY, z) | spreadTo(level, x + 1, newY, z) | spreadTo(level, x, newY, z - 1) | spreadTo(level, x, newY, z + 1);
        }
        
        // When nothing was placed, this cell settles into stillId without an update; otherwise it
        // ticks again.
        if(!wasPlaced) {
            level.setBlockNoUpdate(x, newY, z, stillId);
        } else {
            level.scheduleTick(x, newY, z, flowingId);
        }
    }

    private boolean isClearAround(Level level, int x, int y, int z) {
        // Only water is checked: any sponge in the 5x5x5 cube centred here blocks it.
        if(material == Material.water) {
            for(int x1 = x - 2; x1 <= x + 2; x1++) {
                for(int y1 = y - 2; y1 <= y + 2; y1++) {
                    for(int z1 = z - 2; z1 <= z + 2; z1++) {
                        if(level.getBlockId(x1, y1, z1) == Block.sponge.id) {
                            return false;
                        }
                    }

                }

            }

        }
        return true;
    }

    private boolean spreadTo(Level level, int x, int y, int z) {
        // Fills an empty neighbour with the spreading form and schedules it when the level accepts
        // the change.
        if(level.getBlockId(x, y, z) == 0) {
            if(!(this).isClearAround(level, x, y, z)) {
                return false;
            }
            if(level.setBlockAndNotify(x, y, z, flowingId)) {
                level.scheduleTick(x, y, z, flowingId);
            }
        }
        return false;
    }

    @Override
    public final float getBrightness(Level level, int x, int y, int z) {
        // Lava returns 100; other materials return the light brightness at the cell.
        if(material == Material.lava) {
            return 100F;
        } else {
            return level.getLightBrightness(x, y, z);
        }
    }

    @Override
    public final boolean canPlaceAt(Level level, int x, int y, int z, int side) {
        // Rejects cells outside the level horizontally or below 0, and cells already holding
        // either id of the pair.
        if(x < 0 || y < 0 || z < 0 || x >= level.width || z >= level.depth) {
            return false;
        }
        int blockId = level.getBlockId(x, y, z);
        if(blockId == flowingId || blockId == stillId) {
            return false;
        }
        // For side 1, any empty horizontal neighbour makes the spot valid without the base check.
        if(side == 1 && (level.getBlockId(x - 1, y, z) == 0 || level.getBlockId(x + 1, y, z) == 0 || level.getBlockId(x, y, z - 1) == 0 || level.getBlockId(x, y, z + 1) == 0)) {
            return true;
        } else {
            return super.canPlaceAt(level, x, y, z, side);
        }
    }

    @Override
    public final int getDropCount(Random random) {
        return 0;
    }

    @Override
    public final AABB getCollisionBox(int x, int y, int z) {
        return null;
    }


    @Override
    public final void onFallenUpon(Level level, int x, int y, int z, float fallDistance) {
    }


    @Override
    public final void onDestroyed(Level level, int x, int y, int z) {
    }

    @Override
    public final boolean isOpaque() {
        return false;
    }

    @Override
    public final Material getMaterial() {
        return material;
    }

    @Override
    public void onNeighborChanged(Level level, int x, int y, int z, int neighborId) {
        // Water meeting lava, in either order, becomes cobblestone; otherwise the cell
        // is scheduled to tick again.
        if(neighborId != 0) {
            Material neighborMaterial = Block.blocks[neighborId].getMaterial();
            if(material == Material.water && neighborMaterial == Material.lava || neighborMaterial == Material.water && material == Material.lava) {
                level.setBlockAndNotify(x, y, z, Block.cobblestone.id);
                return;
            }
        }
        level.scheduleTick(x, y, z, id);
    }

    @Override
    public final int getTickRate() {
        // Lava ticks every 25, other materials every 5.
        if(material == Material.lava) {
            return 25;
        } else {
            return 5;
        }
    }

    @Override
    public final int getSignalStrength() {
        // Water gives signal 1.
        if(material == Material.water) {
            return 1;
        } else {
            return 0;
        }
    }

	protected Material material;
    /**
     * Id left behind once spreading stops.
     */
    protected int stillId;
    /**
     * Id that ticks and spreads.
     */
    protected int flowingId;
}
