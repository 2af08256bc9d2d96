/*
 * A cursor into an EntityGrid: cellAt (or getCell) points it at the 16-unit cell holding a
 * position, clamped into the grid, and add and remove work on that cell's list.
 */
package net.minecraft.level;

import net.minecraft.entity.Entity;

final class CellIndex {
    private EntityGrid grid;
    int x;
    int y;
    int z;

    CellIndex(EntityGrid grid) {
        this.grid = grid;
    }

    CellIndex cellAt(float x, float y, float z) {
        this.x = Math.max(0, Math.min(grid.sizeX - 1, (int) (x / 16.0F)));
        this.y = Math.max(0, Math.min(grid.sizeY - 1, (int) (y / 16.0F)));
        this.z = Math.max(0, Math.min(grid.sizeZ - 1, (int) (z / 16.0F)));
        return this;
    }

    CellIndex getCell(float x, float y, float z) {
        return cellAt(x, y, z);
    }

    void add(Entity entity) {
        grid.cells[hashCode()].add(entity);
    }

    void remove(Entity entity) {
        grid.cells[hashCode()].remove(entity);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CellIndex && ((CellIndex) other).x == x && ((CellIndex) other).y == y && ((CellIndex) other).z == z;
    }

    /**
     * The cell's index in the grid's list array.
     */
    @Override
    public int hashCode() {
        return (z * grid.sizeY + y) * grid.sizeX + x;
    }
}
