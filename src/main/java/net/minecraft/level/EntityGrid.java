/*
 * Buckets entities into 16-unit cells so box queries only scan nearby cells. Cells live in one
 * flat array indexed x-fastest, then y, then z, and each axis has at least one cell.
 * collectEntities maps the query corners to cells through the two CellIndex fields, scans one
 * extra cell on each side, and appends entities whose boxes strictly overlap the query.
 * getEntities wraps it with a shared scratch list, so each call overwrites the previous result.
 */
package net.minecraft.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.game.physics.AABB;

public final class EntityGrid {

    /** Entity grid size x, y, z. */
    public int sizeX;
    public int sizeY;
    public int sizeZ;
    /**
     * Reused by every query to hold the cells of the query's minimum and maximum corners.
     */
    CellIndex startCell;
    CellIndex endCell;
    /**
     * One list per cell. With sizeX 4 and sizeY 2, cell (1, 0, 3) sits at (3*2+0)*4+1 = 25.
     */
    public List[] cells;
    public List entities;
    List scratchList;

    public EntityGrid(int width, int height, int depth) {
    	entities = new ArrayList();
        scratchList = new ArrayList();
        startCell = new CellIndex(this);
        endCell = new CellIndex(this);
        // Integer division: a 100-wide level gets 6 cells, and any axis under 16 is raised to 1
        // below.
        sizeX = width / 16;
        sizeY = height / 16;
        sizeZ = depth / 16;
        if(sizeX == 0) {
            sizeX = 1;
        }
        if(sizeY == 0) {
            sizeY = 1;
        }
        if(sizeZ == 0) {
            sizeZ = 1;
        }
        cells = new ArrayList[sizeX * sizeY * sizeZ];

        for(int x = 0; x < sizeX; x++) {
            for(int y = 0; y < sizeY; y++) {
                for(int z = 0; z < sizeZ; z++) {
                    int index = (z * sizeY + y) * sizeX + x;
                    cells[index] = new ArrayList();
                }

            }

        }

    }

    public final List collectEntities(Entity exclude, float x1, float y1, float z1, float x2, float y2, float z2, List out) {
        
    	CellIndex start = startCell.cellAt(x1, y1, z1);
        CellIndex end = endCell.cellAt(x2, y2, z2);
        
        // Scans one cell beyond each corner on every axis; indices outside the grid are skipped.
        for(int x = start.x - 1; x <= end.x + 1; x++) {
            for(int y = start.y - 1; y <= end.y + 1; y++) {
                for(int z = start.z - 1; z <= end.z + 1; z++) {
                    if(x < 0 || y < 0 || z < 0 || x >= sizeX || y >= sizeY || z >= sizeZ) {
                        continue;
                    }
                    List cell = cells[(z * sizeY + y) * sizeX + x];

                    for(int entityNum = 0; entityNum < cell.size(); entityNum++) {
                    	
                        Entity entity;
                        // Identity comparison, so a null exclude skips nothing.
                        if((entity = (Entity)cell.get(entityNum)) == exclude) {
                            continue;
                        }
                        
	                        AABB other = entity.boundingBox;
	
	                        // Strict comparisons mean boxes that only touch at a face do not count
	                        // as colliding.
	                        boolean collides = !(x2 <= other.minX || x1 >= other.maxX) && !(y2 <= other.minY || y1 >= other.maxY) && !(z2 <= other.minZ || z1 >= other.maxZ);
	                        
	                        if(collides) {
	                        	out.add(entity);
	                        }
                    }

                }

            }

        }

        // Returns the list that was passed in, with matches appended to whatever it already held.
        return out;
    }

    public final List getEntities(Entity exclude, AABB aabb) {
        // Clearing the shared list empties any earlier result from this method, so callers that
        // keep a result must copy it.
        scratchList.clear();
        return collectEntities(exclude, aabb.minX, aabb.minY, aabb.minZ, aabb.maxX, aabb.maxY, aabb.maxZ, scratchList);
    }
}
