/*
 * Turns blocks into textured quads on a shared Tessellator in two modes. renderBlock places a
 * block at world coordinates inside a batch the caller opened, choosing geometry by the block's
 * render type. It skips cube faces that neighbours hide and tints each face by neighbour
 * brightness times a per-axis shade. renderInventoryBlock draws a single block centred on the
 * origin and opens and draws its own batches, one per cube face. Both paths end in the six face
 * emitters or the two crossed-quad emitters, each of which turns a texture index into UVs in a
 * 16x16 atlas and honours textureOverride.
 */
package net.minecraft.client.render;

import net.minecraft.level.Level;
import net.minecraft.level.block.Block;

import org.lwjgl.opengl.GL11;

public final class BlockRenderer {
    private Tessellator tessellator;
    /**
     * Level queried for face culling, brightness and solid neighbours; it stays null when the
     * one-argument constructor is used.
     */
    private Level blockAccess;
    /**
     * Texture index that, when zero or more, replaces the block's own texture in every emitter; -1
     * means no override.
     */
    int textureOverride = -1;
    /**
     * When true, renderBlock skips the shouldSideBeRendered checks and emits all six cube faces.
     */
    boolean renderAllFaces = false;

    public BlockRenderer(Tessellator tessellator, Level blockAccess) {
        this.tessellator = tessellator;
        this.blockAccess = blockAccess;
    }

    /**
     * Leaves blockAccess null; renderInventoryBlock never reads it, so this form serves inventory
     * drawing.
     */
    public BlockRenderer(Tessellator tessellator) {
        this.tessellator = tessellator;
    }

    /**
     * Appends the block's vertices to the tessellator at integer cell (x, y, z) without calling
     * begin or draw, and returns true when it emitted anything. Render type 0 returns false when
     * every face is hidden, and types other than 0, 1 and 2 emit nothing and return false.
     */
    public final boolean renderBlock(Block block, int x, int y, int z) {
        boolean rendered = false;
        int renderType;
        if ((renderType = block.getRenderType()) == 0) {
            // Fixed per-axis shades multiply the neighbour's brightness: the top face uses 1.0, z
            // faces 0.8, x faces 0.6 and the bottom 0.5, so with brightness 0.9 the bottom gets
            // 0.45 and an x face 0.54.
            float bottomShade = 0.5f;
            float zShade = 0.8f;
            float xShade = 0.6f;
            float brightness;
            // Each face is tested against the neighbour cell it faces, with side indices 0 to 5
            // for -y, +y, -z, +z, -x, +x. The same index picks the face texture, and brightness is
            // sampled from that neighbour rather than from the block itself.
            if (this.renderAllFaces || block.shouldSideBeRendered(this.blockAccess, x, y - 1, z, 0)) {
                brightness = block.getBrightness(this.blockAccess, x, y - 1, z);
                this.tessellator.setColorRGBF(bottomShade * brightness, bottomShade * brightness, bottomShade * brightness);
                this.renderBottomFace(block, x, y, z, block.getTextureForSide(0));
                rendered = true;
            }

            if (this.renderAllFaces || block.shouldSideBeRendered(this.blockAccess, x, y + 1, z, 1)) {
                brightness = block.getBrightness(this.blockAccess, x, y + 1, z);
                this.tessellator.setColorRGBF(brightness, brightness, brightness);
                this.renderTopFace(block, x, y, z, block.getTextureForSide(1));
                rendered = true;
            }

            if (this.renderAllFaces || block.shouldSideBeRendered(this.blockAccess, x, y, z - 1, 2)) {
                brightness = block.getBrightness(this.blockAccess, x, y, z - 1);
                this.tessellator.setColorRGBF(zShade * brightness, zShade * brightness, zShade * brightness);
                this.renderNorthFace(block, x, y, z, block.getTextureForSide(2));
                rendered = true;
            }

            if (this.renderAllFaces || block.shouldSideBeRendered(this.blockAccess, x, y, z + 1, 3)) {
                brightness = block.getBrightness(this.blockAccess, x, y, z + 1);
                this.tessellator.setColorRGBF(zShade * brightness, zShade * brightness, zShade * brightness);
                this.renderSouthFace(block, x, y, z, block.getTextureForSide(3));
                rendered = true;
            }

            if (this.renderAllFaces || block.shouldSideBeRendered(this.blockAccess, x - 1, y, z, 4)) {
                brightness = block.getBrightness(this.blockAccess, x - 1, y, z);
                this.tessellator.setColorRGBF(xShade * brightness, xShade * brightness, xShade * brightness);
                this.renderWestFace(block, x, y, z, block.getTextureForSide(4));
                rendered = true;
            }

            if (this.renderAllFaces || block.shouldSideBeRendered(this.blockAccess, x + 1, y, z, 5)) {
                brightness = block.getBrightness(this.blockAccess, x + 1, y, z);
                this.tessellator.setColorRGBF(xShade * brightness, xShade * brightness, xShade * brightness);
                this.renderEastFace(block, x, y, z, block.getTextureForSide(5));
                rendered = true;
            }

            return rendered;
        } else if (renderType == 1) {
            // Non-cube types sample brightness at the block's own cell and apply no per-axis
            // shade.
            float brightness = block.getBrightness(this.blockAccess, x, y, z);
            this.tessellator.setColorRGBF(brightness, brightness, brightness);
            this.renderCrossedPlanes(block, (float)x, (float)y, (float)z);
            return true;
        } else if (renderType == 2) {
            float brightness = block.getBrightness(this.blockAccess, x, y, z);
            this.tessellator.setColorRGBF(brightness, brightness, brightness);
            // tilt is how far the bottom edge shifts toward a solid neighbour, and lift raises the
            // whole shape when it leans; a free-standing block gets neither.
            float tilt = 0.5f;
            float lift = 0.2f;
            // lean towards an adjacent solid block
            if (this.blockAccess.isSolidBlock(x - 1, y, z)) {
                // Neighbours are checked in the order -x, +x, -z, +z, and only the first solid one
                // counts; with a solid block at x-1 the bottom vertices move 0.5 toward -x and the
                // shape rises 0.2.
                this.renderCrossedSquares(block, x, (float)y + lift, z, -tilt, 0.0f);
            } else if (this.blockAccess.isSolidBlock(x + 1, y, z)) {
                this.renderCrossedSquares(block, x, (float)y + lift, z, tilt, 0.0f);
            } else if (this.blockAccess.isSolidBlock(x, y, z - 1)) {
                this.renderCrossedSquares(block, x, (float)y + lift, z, 0.0f, -tilt);
            } else if (this.blockAccess.isSolidBlock(x, y, z + 1)) {
                this.renderCrossedSquares(block, x, (float)y + lift, z, 0.0f, tilt);
            } else {
                this.renderCrossedSquares(block, x, (float)y, z, 0.0f, 0.0f);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Emits four full-height quads around the cell centre: two spanning z at x = centre ± 1/16 and
     * two spanning x at z = centre ± 1/16, each pair wound in opposite orders. Only the bottom
     * vertices are shifted by (dx, dz), so non-zero values tilt the shape while its top stays
     * fixed. The texture always comes from side 0 unless overridden.
     */
    private void renderCrossedSquares(Block block, float x, float y, float z, float dx, float dz) {
        int texture = block.getTextureForSide(0);
        if (this.textureOverride >= 0) {
            texture = this.textureOverride;
        }

        // 16x16 atlas: low nibble selects the column, high nibble the row
        int texU = (texture & 15) << 4;
        int texV = texture & 240;
        // Worked example: texture 35 gives texU 48 and texV 32, so U runs from 0.1875 to about
        // 0.2500; the +15.99 stops just short of the next cell's edge at 64/256.
        float minU = (float)texU / 256.0f;
        float maxU = ((float)texU + 15.99f) / 256.0f;
        float minV = (float)texV / 256.0f;
        float maxV = ((float)texV + 15.99f) / 256.0f;
        // Written relative to the centre, minX..maxX and minZ..maxZ still equal the cell's own
        // bounds x..x+1 and z..z+1.
        float centerX = x + 0.5f;
        float centerZ = z + 0.5f;
        float minX = centerX - 0.5f;
        float maxX = centerX + 0.5f;
        float minZ = centerZ - 0.5f;
        float maxZ = centerZ + 0.5f;
        float offset = 0.0625f;
        this.tessellator.addVertexWithUV(centerX - offset, y + 1.0f, minZ, minU, minV);
        this.tessellator.addVertexWithUV(centerX - offset + dx, y, minZ + dz, minU, maxV);
        this.tessellator.addVertexWithUV(centerX - offset + dx, y, maxZ + dz, maxU, maxV);
        this.tessellator.addVertexWithUV(centerX - offset, y + 1.0f, maxZ, maxU, minV);
        this.tessellator.addVertexWithUV(centerX + offset, y + 1.0f, maxZ, minU, minV);
        this.tessellator.addVertexWithUV(centerX + dx + offset, y, maxZ + dz, minU, maxV);
        this.tessellator.addVertexWithUV(centerX + dx + offset, y, minZ + dz, maxU, maxV);
        this.tessellator.addVertexWithUV(centerX + offset, y + 1.0f, minZ, maxU, minV);
        this.tessellator.addVertexWithUV(minX, y + 1.0f, centerZ + offset, minU, minV);
        this.tessellator.addVertexWithUV(minX + dx, y, centerZ + offset + dz, minU, maxV);
        this.tessellator.addVertexWithUV(maxX + dx, y, centerZ + offset + dz, maxU, maxV);
        this.tessellator.addVertexWithUV(maxX, y + 1.0f, centerZ + offset, maxU, minV);
        this.tessellator.addVertexWithUV(maxX, y + 1.0f, centerZ - offset, minU, minV);
        this.tessellator.addVertexWithUV(maxX + dx, y, centerZ - offset + dz, minU, maxV);
        this.tessellator.addVertexWithUV(minX + dx, y, centerZ - offset + dz, maxU, maxV);
        this.tessellator.addVertexWithUV(minX, y + 1.0f, centerZ - offset, maxU, minV);
    }

    /**
     * Emits the two diagonals of the cell as vertical quads from y to y+1, inset by spread so they
     * run from 0.05 to 0.95 across the cell. Each diagonal is emitted twice with reversed vertex
     * order and mirrored U, giving one quad per facing.
     */
    private void renderCrossedPlanes(Block block, float x, float y, float z) {
        int texture = block.getTextureForSide(0);
        if (this.textureOverride >= 0) {
            texture = this.textureOverride;
        }

        int texU = (texture & 15) << 4;
        int texV = texture & 240;
        float minU = (float)texU / 256.0f;
        float maxU = ((float)texU + 15.99f) / 256.0f;
        float minV = (float)texV / 256.0f;
        float maxV = ((float)texV + 15.99f) / 256.0f;
        float spread = 0.45f;
        float minX = (x + 0.5f) - spread;
        float maxX = (x + 0.5f) + spread;
        float minZ = (z + 0.5f) - spread;
        float maxZ = (z + 0.5f) + spread;
        this.tessellator.addVertexWithUV(minX, y + 1.0f, minZ, minU, minV);
        this.tessellator.addVertexWithUV(minX, y + 0.0f, minZ, minU, maxV);
        this.tessellator.addVertexWithUV(maxX, y + 0.0f, maxZ, maxU, maxV);
        this.tessellator.addVertexWithUV(maxX, y + 1.0f, maxZ, maxU, minV);
        this.tessellator.addVertexWithUV(maxX, y + 1.0f, maxZ, minU, minV);
        this.tessellator.addVertexWithUV(maxX, y + 0.0f, maxZ, minU, maxV);
        this.tessellator.addVertexWithUV(minX, y + 0.0f, minZ, maxU, maxV);
        this.tessellator.addVertexWithUV(minX, y + 1.0f, minZ, maxU, minV);
        this.tessellator.addVertexWithUV(minX, y + 1.0f, maxZ, minU, minV);
        this.tessellator.addVertexWithUV(minX, y + 0.0f, maxZ, minU, maxV);
        this.tessellator.addVertexWithUV(maxX, y + 0.0f, minZ, maxU, maxV);
        this.tessellator.addVertexWithUV(maxX, y + 1.0f, minZ, maxU, minV);
        this.tessellator.addVertexWithUV(maxX, y + 1.0f, minZ, minU, minV);
        this.tessellator.addVertexWithUV(maxX, y + 0.0f, minZ, minU, maxV);
        this.tessellator.addVertexWithUV(minX, y + 0.0f, maxZ, maxU, maxV);
        this.tessellator.addVertexWithUV(minX, y + 1.0f, maxZ, maxU, minV);
    }

    /**
     * Emits the quad at the block's minY using its x and z bounds within the cell. Unlike the side
     * faces it maps the whole atlas cell regardless of the bounds, with V running from minZ to
     * maxZ.
     */
    private void renderBottomFace(Block block, int x, int y, int z, int texture) {
        if (this.textureOverride >= 0) {
            texture = this.textureOverride;
        }

        int texU = (texture & 15) << 4;
        int texV = texture & 240;
        float minU = (float)texU / 256.0f;
        float maxU = ((float)texU + 15.99f) / 256.0f;
        float minV = (float)texV / 256.0f;
        float maxV = ((float)texV + 15.99f) / 256.0f;
        float minX = (float)x + block.minX;
        float maxX = (float)x + block.maxX;
        float minY = (float)y + block.minY;
        float minZ = (float)z + block.minZ;
        float maxZ = (float)z + block.maxZ;
        this.tessellator.addVertexWithUV(minX, minY, maxZ, minU, maxV);
        this.tessellator.addVertexWithUV(minX, minY, minZ, minU, minV);
        this.tessellator.addVertexWithUV(maxX, minY, minZ, maxU, minV);
        this.tessellator.addVertexWithUV(maxX, minY, maxZ, maxU, maxV);
    }

    /**
     * Emits the quad at maxY with U following x and V following z over the full atlas cell; its
     * vertices are the bottom face's corners listed in reverse order.
     */
    private void renderTopFace(Block block, int x, int y, int z, int texture) {
        if (this.textureOverride >= 0) {
            texture = this.textureOverride;
        }

        int texU = (texture & 15) << 4;
        int texV = texture & 240;
        float minU = (float)texU / 256.0f;
        float maxU = ((float)texU + 15.99f) / 256.0f;
        float minV = (float)texV / 256.0f;
        float maxV = ((float)texV + 15.99f) / 256.0f;
        float minX = (float)x + block.minX;
        float maxX = (float)x + block.maxX;
        float maxY = (float)y + block.maxY;
        float minZ = (float)z + block.minZ;
        float maxZ = (float)z + block.maxZ;
        this.tessellator.addVertexWithUV(maxX, maxY, maxZ, maxU, maxV);
        this.tessellator.addVertexWithUV(maxX, maxY, minZ, maxU, minV);
        this.tessellator.addVertexWithUV(minX, maxY, minZ, minU, minV);
        this.tessellator.addVertexWithUV(minX, maxY, maxZ, minU, maxV);
    }

    /**
     * Emits the quad in the block's minZ plane. U spans the whole cell width whatever the block's
     * x bounds, running from maxU at minX to minU at maxX, while V tracks the block's vertical
     * bounds.
     */
    private void renderNorthFace(Block block, int x, int y, int z, int texture) {
        if (this.textureOverride >= 0) {
            texture = this.textureOverride;
        }

        int texU = (texture & 15) << 4;
        int texV = texture & 240;
        float minU = (float)texU / 256.0f;
        float maxU = ((float)texU + 15.99f) / 256.0f;
        float minV = 0.0f;
        float maxV = 0.0f;
        // follow the block's height only while it stays inside the unit cube
        if (!(block.minY < 0.0f) && !(block.maxY > 1.0f)) {
            // The top edge takes V from minY and the bottom edge from maxY; with minY 0, maxY 0.5
            // and texV 32, V runs from 0.125 to about 0.1562, showing the first eight pixel rows
            // of the cell.
            minV = ((float)texV + block.minY * 15.99f) / 256.0f;
            maxV = ((float)texV + block.maxY * 15.99f) / 256.0f;
        } else {
            minV = (float)texV / 256.0f;
            maxV = ((float)texV + 15.99f) / 256.0f;
        }

        float minX = (float)x + block.minX;
        float maxX = (float)x + block.maxX;
        float minY = (float)y + block.minY;
        float maxY = (float)y + block.maxY;
        float minZ = (float)z + block.minZ;
        this.tessellator.addVertexWithUV(minX, maxY, minZ, maxU, minV);
        this.tessellator.addVertexWithUV(maxX, maxY, minZ, minU, minV);
        this.tessellator.addVertexWithUV(maxX, minY, minZ, minU, maxV);
        this.tessellator.addVertexWithUV(minX, minY, minZ, maxU, maxV);
    }

    /**
     * Mirror of the north emitter in the block's maxZ plane, with U running from minU at minX to
     * maxU at maxX.
     */
    private void renderSouthFace(Block block, int x, int y, int z, int texture) {
        if (this.textureOverride >= 0) {
            texture = this.textureOverride;
        }

        int texU = (texture & 15) << 4;
        int texV = texture & 240;
        float minU = (float)texU / 256.0f;
        float maxU = ((float)texU + 15.99f) / 256.0f;
        float minV = 0.0f;
        float maxV = 0.0f;
        if (!(block.minY < 0.0f) && !(block.maxY > 1.0f)) {
            minV = ((float)texV + block.minY * 15.99f) / 256.0f;
            maxV = ((float)texV + block.maxY * 15.99f) / 256.0f;
        } else {
            minV = (float)texV / 256.0f;
            maxV = ((float)texV + 15.99f) / 256.0f;
        }

        float minX = (float)x + block.minX;
        float maxX = (float)x + block.maxX;
        float minY = (float)y + block.minY;
        float maxY = (float)y + block.maxY;
        float maxZ = (float)z + block.maxZ;
        this.tessellator.addVertexWithUV(minX, maxY, maxZ, minU, minV);
        this.tessellator.addVertexWithUV(minX, minY, maxZ, minU, maxV);
        this.tessellator.addVertexWithUV(maxX, minY, maxZ, maxU, maxV);
        this.tessellator.addVertexWithUV(maxX, maxY, maxZ, maxU, minV);
    }

    /**
     * Emits the quad in the block's minX plane, with U running from minU at minZ to maxU at maxZ
     * and the same height-tracking V as the z faces.
     */
    private void renderWestFace(Block block, int x, int y, int z, int texture) {
        if (this.textureOverride >= 0) {
            texture = this.textureOverride;
        }

        int texU = (texture & 15) << 4;
        int texV = texture & 240;
        float minU = (float)texU / 256.0f;
        float maxU = ((float)texU + 15.99f) / 256.0f;
        float minV = 0.0f;
        float maxV = 0.0f;
        if (!(block.minY < 0.0f) && !(block.maxY > 1.0f)) {
            minV = ((float)texV + block.minY * 15.99f) / 256.0f;
            maxV = ((float)texV + block.maxY * 15.99f) / 256.0f;
        } else {
            minV = (float)texV / 256.0f;
            maxV = ((float)texV + 15.99f) / 256.0f;
        }

        float minX = (float)x + block.minX;
        float minY = (float)y + block.minY;
        float maxY = (float)y + block.maxY;
        float minZ = (float)z + block.minZ;
        float maxZ = (float)z + block.maxZ;
        this.tessellator.addVertexWithUV(minX, maxY, maxZ, maxU, minV);
        this.tessellator.addVertexWithUV(minX, maxY, minZ, minU, minV);
        this.tessellator.addVertexWithUV(minX, minY, minZ, minU, maxV);
        this.tessellator.addVertexWithUV(minX, minY, maxZ, maxU, maxV);
    }

    /**
     * Emits the quad in the block's maxX plane with U mirrored relative to the west face: maxU at
     * minZ, minU at maxZ.
     */
    private void renderEastFace(Block block, int x, int y, int z, int texture) {
        if (this.textureOverride >= 0) {
            texture = this.textureOverride;
        }

        int texU = (texture & 15) << 4;
        int texV = texture & 240;
        float minU = (float)texU / 256.0f;
        float maxU = ((float)texU + 15.99f) / 256.0f;
        float minV = 0.0f;
        float maxV = 0.0f;
        if (!(block.minY < 0.0f) && !(block.maxY > 1.0f)) {
            minV = ((float)texV + block.minY * 15.99f) / 256.0f;
            maxV = ((float)texV + block.maxY * 15.99f) / 256.0f;
        } else {
            minV = (float)texV / 256.0f;
            maxV = ((float)texV + 15.99f) / 256.0f;
        }

        float maxX = (float)x + block.maxX;
        float minY = (float)y + block.minY;
        float maxY = (float)y + block.maxY;
        float minZ = (float)z + block.minZ;
        float maxZ = (float)z + block.maxZ;
        this.tessellator.addVertexWithUV(maxX, minY, maxZ, minU, maxV);
        this.tessellator.addVertexWithUV(maxX, minY, minZ, maxU, maxV);
        this.tessellator.addVertexWithUV(maxX, maxY, minZ, maxU, minV);
        this.tessellator.addVertexWithUV(maxX, maxY, maxZ, minU, minV);
    }

    /**
     * Draws one block centred on the origin and, unlike renderBlock, calls begin and draw itself.
     * No colour is set and no face is culled, but textureOverride still applies.
     */
    public final void renderInventoryBlock(Block block) {
        int renderType;
        if ((renderType = block.getRenderType()) == 0) {
            // The cube is emitted at cell (0, 0, 0), spanning 0..1, so this shift centres it; the
            // matching translate at the end undoes it.
            GL11.glTranslatef(-0.5f, -0.5f, -0.5f);
            // Each face gets its own batch, with the normal set to that face's outward axis before
            // its vertices.
            this.tessellator.begin();
            Tessellator.setNormal(0.0f, -1.0f, 0.0f);
            this.renderBottomFace(block, 0, 0, 0, block.getTextureForSide(0));
            this.tessellator.draw();
            this.tessellator.begin();
            Tessellator.setNormal(0.0f, 1.0f, 0.0f);
            this.renderTopFace(block, 0, 0, 0, block.getTextureForSide(1));
            this.tessellator.draw();
            this.tessellator.begin();
            Tessellator.setNormal(0.0f, 0.0f, -1.0f);
            this.renderNorthFace(block, 0, 0, 0, block.getTextureForSide(2));
            this.tessellator.draw();
            this.tessellator.begin();
            Tessellator.setNormal(0.0f, 0.0f, 1.0f);
            this.renderSouthFace(block, 0, 0, 0, block.getTextureForSide(3));
            this.tessellator.draw();
            this.tessellator.begin();
            Tessellator.setNormal(-1.0f, 0.0f, 0.0f);
            this.renderWestFace(block, 0, 0, 0, block.getTextureForSide(4));
            this.tessellator.draw();
            this.tessellator.begin();
            Tessellator.setNormal(1.0f, 0.0f, 0.0f);
            this.renderEastFace(block, 0, 0, 0, block.getTextureForSide(5));
            this.tessellator.draw();
            GL11.glTranslatef(0.5f, 0.5f, 0.5f);
        } else if (renderType == 1) {
            // The crossed shapes are centred by passing -0.5 coordinates instead of translating.
            // Crossed squares get no lean here, and an unknown render type draws nothing.
            this.tessellator.begin();
            Tessellator.setNormal(0.0f, -1.0f, 0.0f);
            this.renderCrossedPlanes(block, -0.5f, -0.5f, -0.5f);
            this.tessellator.draw();
        } else if (renderType == 2) {
            this.tessellator.begin();
            Tessellator.setNormal(0.0f, -1.0f, 0.0f);
            this.renderCrossedSquares(block, -0.5f, -0.5f, -0.5f, 0.0f, 0.0f);
            this.tessellator.draw();
        }
    }
}
