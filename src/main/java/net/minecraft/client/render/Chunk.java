/*
 * A 16x16x16 piece of the level compiled into two display lists: pass 0 for solid blocks and
 * pass 1 for the liquids, drawn after them.
 */
package net.minecraft.client.render;

import net.minecraft.game.entity.player.Player;
import net.minecraft.level.Level;
import net.minecraft.level.block.Block;
import net.minecraft.level.material.Material;

import org.lwjgl.opengl.GL11;

public final class Chunk {
    private Level level;
    private int x;
    private int y;
    private int z;
    /**
     * Two consecutive display lists, listBase for pass 0 and listBase + 1 for pass 1; delete frees
     * both.
     */
    private int listBase;
    /**
     * Per-pass flag set by rebuild when nothing in that pass drew; appendTo skips empty lists.
     */
    private boolean[] empty = {true, true};
    private boolean visible = true;
    public boolean needsUpdate = true;
    public boolean queued = false;

    public Chunk(Level level, int x, int y, int z, int listBase) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.listBase = listBase;
    }

    public void rebuild() {
        // Each pass scans all 4,096 cells and compiles one display list. A block goes into pass 1
        // exactly when its material is not air and into pass 0 otherwise.
        BlockRenderer renderer = new BlockRenderer(Tessellator.instance, this.level);
        for (int pass = 0; pass < 2; ++pass) {
            boolean drawn = false;
            GL11.glNewList(this.listBase + pass, GL11.GL_COMPILE);
            Tessellator.instance.begin();
            for (int bx = this.x; bx < this.x + 16; ++bx) {
                for (int by = this.y; by < this.y + 16; ++by) {
                    for (int bz = this.z; bz < this.z + 16; ++bz) {
                        Block block = Block.BLOCKS[this.level.getBlockId(bx, by, bz)];
                        if (block != null && (block.getMaterial() != Material.air) == (pass == 1)) {
                            drawn |= renderer.renderBlock(block, bx, by, bz);
                        }
                    }
                }
            }
            Tessellator.instance.draw();
            GL11.glEndList();
            this.empty[pass] = !drawn;
        }
        // Cleared only once both lists are compiled.
        this.needsUpdate = false;
    }

    public void cull(Culler culler) {
        // Tests the chunk's full 16-unit cube, not just the cells that hold blocks.
        this.visible = culler.isBoxVisible(this.x, this.y, this.z, this.x + 16, this.y + 16, this.z + 16);
    }

    /**
     * Writes at index count and returns the new count, so calls chain over many chunks; the
     * caller's array must have room for one more entry.
     */
    public int appendTo(int[] lists, int count, int pass) {
        if (this.visible && !this.empty[pass]) {
            lists[count++] = this.listBase + pass;
        }
        return count;
    }

    public void delete() {
        GL11.glDeleteLists(this.listBase, 2);
    }

    /**
     * Squared distance to the chunk's centre; it is used only for ordering, so no square root is
     * taken.
     */
    public float distanceSq(Player player) {
        float dx = player.posX - (this.x + 8);
        float dy = player.posY - (this.y + 8);
        float dz = player.posZ - (this.z + 8);
        return dx * dx + dy * dy + dz * dz;
    }
}
