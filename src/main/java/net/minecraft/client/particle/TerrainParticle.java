/*
 * Block debris particle: the constructor takes texture and gravity from the block and tints it to
 * 0.6 grey, getFXLayer puts it in ParticleManager list 1, and renderParticle draws a camera-facing
 * quad showing only a small random part of the block's texture tile.
 */
package net.minecraft.client.particle;

import net.minecraft.client.render.Tessellator;
import net.minecraft.level.Level;
import net.minecraft.level.block.Block;

public final class TerrainParticle
extends Particle {
    public TerrainParticle(Level level, float x, float y, float z, float xVelocity, float yVelocity, float zVelocity, Block block) {
        super(level, x, y, z, xVelocity, yVelocity, zVelocity);
        this.textureIndex = block.texture;
        this.gravity = block.particleGravity;
        this.blue = 0.6f;
        this.green = 0.6f;
        this.red = 0.6f;
    }

    @Override
    public final int getFXLayer() {
        return 1;
    }

    // renders a quarter-sized piece of the block texture at a random offset
    @Override
    public final void renderParticle(Tessellator tessellator, float partialTick, float rotX, float rotY, float rotZ, float rotX2, float rotZ2) {
        // Tile column is textureIndex % 16 and uOffset, in 0 to 3, moves a quarter-tile step
        // inside it, e.g. index 18 with uOffset 2 gives 2 + 0.5 = 2.5, then 2.5 / 16 = 0.15625.
        float f = (float)(this.textureIndex % 16) + this.uOffset / 4.0f;
        float f2 = f / 16.0f;
        // The span is the tile width constant divided by 4, so the quad shows a quarter of the
        // tile along u.
        float f3 = f2 + 0.0624375f / 4.0f;
        // Row comes from textureIndex / 16 with vOffset moving within the tile in the same way as
        // u.
        float f4 = (float)(this.textureIndex / 16) + this.vOffset / 4.0f;
        float f5 = f4 / 16.0f;
        float f6 = f5 + 0.0624375f / 4.0f;
        // Half-size of the quad, 0.05 to 0.1 for scales from 0.5 to 1.
        float f7 = 0.1f * this.particleScale;
        // Position is interpolated between the last two updates by partialTick for smooth motion
        // between ticks.
        float f8 = this.prevPosX + (this.posX - this.prevPosX) * partialTick;
        float f9 = this.prevPosY + (this.posY - this.prevPosY) * partialTick;
        float f10 = this.prevPosZ + (this.posZ - this.prevPosZ) * partialTick;
        float f11 = this.getBrightness();
        tessellator.setColorRGBF(f11 * this.red, f11 * this.green, f11 * this.blue);
        // The four corners come from the rotation vectors scaled by the half-size, in the same
        // order as the base class quad.
        tessellator.addVertexWithUV(f8 - rotX * f7 - rotX2 * f7, f9 - rotY * f7, f10 - rotZ * f7 - rotZ2 * f7, f2, f6);
        tessellator.addVertexWithUV(f8 - rotX * f7 + rotX2 * f7, f9 + rotY * f7, f10 - rotZ * f7 + rotZ2 * f7, f2, f5);
        tessellator.addVertexWithUV(f8 + rotX * f7 + rotX2 * f7, f9 + rotY * f7, f10 + rotZ * f7 + rotZ2 * f7, f3, f5);
        tessellator.addVertexWithUV(f8 + rotX * f7 - rotX2 * f7, f9 - rotY * f7, f10 + rotZ * f7 - rotZ2 * f7, f3, f6);
    }
}
