/*
 * A block tick queued by Level.scheduleTick: the cell, the id it was queued for, and the ticks
 * still to wait.
 */
package net.minecraft.level;

final class TickEntry {
    int x;
    int y;
    int z;
    int blockId;
    int delay;

    TickEntry(int x, int y, int z, int blockId) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.blockId = blockId;
    }
}
