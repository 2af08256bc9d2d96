/*
 * Base particle entity: the constructor gives it a random speed, a texture offset, a scale and a
 * lifetime, and onUpdate moves it with gravity, air drag and ground friction until age passes
 * maxAge. renderParticle draws a full texture tile as a camera-facing quad between the previous
 * and current positions, and subclasses may change the texture, physics or layer. multiplyMotion
 * and multiplyScale return the particle so calls can be chained after construction.
 */
package net.minecraft.client.particle;

import util.MathHelper;
import net.minecraft.client.render.Tessellator;
import net.minecraft.entity.Entity;
import net.minecraft.level.Level;

public class Particle
extends Entity {
    /**
     * Velocity kept by the particle and passed to moveEntity each update.
     */
    protected float motionX2;
    protected float motionY2;
    protected float motionZ2;
    protected int textureIndex;
    /**
     * Offsets in 0 to 3 that subclasses may use to pick a part of the texture tile.
     */
    protected float uOffset;
    protected float vOffset;
    private int age = 0;
    protected int maxAge = 0;
    protected float particleScale;
    protected float gravity;
    protected float red;
    protected float green;
    protected float blue;

    public Particle(Level level, float x, float y, float z, float xv, float yv, float zv) {
        super(level);
        this.setSize(0.2f, 0.2f);
        // Moves the reference point to mid-height of the 0.2 hitbox.
        this.yOffset = this.height / 2.0f;
        this.setPosition(x, y, z);
        this.blue = 1.0f;
        this.green = 1.0f;
        this.red = 1.0f;
        // Each axis gets random noise of up to 0.4 added to the given velocity.
        this.motionX2 = xv + (float)(Math.random() * 2.0 - 1.0) * 0.4f;
        this.motionY2 = yv + (float)(Math.random() * 2.0 - 1.0) * 0.4f;
        this.motionZ2 = zv + (float)(Math.random() * 2.0 - 1.0) * 0.4f;
        // Target speed factor in 0.15 to 0.45.
        float f = (float)(Math.random() + Math.random() + 1.0) * 0.15f;
        float f2 = MathHelper.sqrt(this.motionX2 * this.motionX2 + this.motionY2 * this.motionY2 + this.motionZ2 * this.motionZ2);
        // The velocity is normalised and rescaled, e.g. f = 0.3 gives speed 0.3 * 0.4 = 0.12, then
        // 0.1 is added upward.
        this.motionX2 = this.motionX2 / f2 * f * 0.4f;
        this.motionY2 = this.motionY2 / f2 * f * 0.4f + 0.1f;
        this.motionZ2 = this.motionZ2 / f2 * f * 0.4f;
        this.uOffset = (float)Math.random() * 3.0f;
        this.vOffset = (float)Math.random() * 3.0f;
        this.particleScale = (float)(Math.random() * 0.5 + 0.5);
        // 4 divided by a value in 0.1 to 1.0 gives a life of 4 to 40 ticks after truncation.
        this.maxAge = (int)(4.0 / (Math.random() * 0.9 + 0.1));
        this.age = 0;
        this.stepEnabled = false;
    }

    public final Particle multiplyMotion(float value) {
        this.motionX2 *= value;
        // Only the part above the 0.1 upward boost is scaled, e.g. motionY2 0.3 with value 0.5
        // gives 0.2 * 0.5 + 0.1 = 0.2.
        this.motionY2 = (this.motionY2 - 0.1f) * value + 0.1f;
        this.motionZ2 *= value;
        return this;
    }

    public final Particle multiplyScale(float value) {
        // Hitbox and drawn size scale together.
        this.setSize(0.2f * value, 0.2f * value);
        this.particleScale *= value;
        return this;
    }

    @Override
    public void onUpdate() {
        this.prevPosX = this.posX;
        this.prevPosY = this.posY;
        this.prevPosZ = this.posZ;
        // Compared before the increment, so maxAge 4 marks it dead on the fifth update; that
        // update still moves it.
        if (this.age++ >= this.maxAge) {
            this.setDead();
        }
        // Gravity per tick is 0.04 times the gravity field, so a gravity of 0 leaves vertical
        // speed to drag alone.
        this.motionY2 = (float)((double)this.motionY2 - 0.04 * (double)this.gravity);
        this.moveEntity(this.motionX2, this.motionY2, this.motionZ2);
        // 2 percent drag per tick on every axis, and an extra 30 percent sideways on the ground.
        this.motionX2 *= 0.98f;
        this.motionY2 *= 0.98f;
        this.motionZ2 *= 0.98f;
        if (this.onGround) {
            this.motionX2 *= 0.7f;
            this.motionZ2 *= 0.7f;
        }
    }

    public void renderParticle(Tessellator tessellator, float partialTick, float rotX, float rotY, float rotZ, float rotX2, float rotZ2) {
        // Tile column and row come from textureIndex % 16 and / 16, e.g. index 16 gives column 0
        // and row 1, u 0 and v 0.0625.
        float f = (float)(this.textureIndex % 16) / 16.0f;
        float f2 = f + 0.0624375f;
        float f3 = (float)(this.textureIndex / 16) / 16.0f;
        float f4 = f3 + 0.0624375f;
        // Half-size of the quad, from 0.05 to 0.1 at normal scale.
        float f5 = 0.1f * this.particleScale;
        // Position is interpolated by partialTick between the last two updates.
        float f6 = this.prevPosX + (this.posX - this.prevPosX) * partialTick;
        float f7 = this.prevPosY + (this.posY - this.prevPosY) * partialTick;
        float f8 = this.prevPosZ + (this.posZ - this.prevPosZ) * partialTick;
        float f9 = this.getBrightness();
        tessellator.setColorRGBF(this.red * f9, this.green * f9, this.blue * f9);
        // The rotation vectors span the quad so it faces the camera; the corners go around from
        // bottom-left.
        tessellator.addVertexWithUV(f6 - rotX * f5 - rotX2 * f5, f7 - rotY * f5, f8 - rotZ * f5 - rotZ2 * f5, f, f4);
        tessellator.addVertexWithUV(f6 - rotX * f5 + rotX2 * f5, f7 + rotY * f5, f8 - rotZ * f5 + rotZ2 * f5, f, f3);
        tessellator.addVertexWithUV(f6 + rotX * f5 + rotX2 * f5, f7 + rotY * f5, f8 + rotZ * f5 + rotZ2 * f5, f2, f3);
        tessellator.addVertexWithUV(f6 + rotX * f5 - rotX2 * f5, f7 - rotY * f5, f8 + rotZ * f5 - rotZ2 * f5, f2, f4);
    }

    /**
     * Layer 0 is the default list in ParticleManager; TerrainParticle uses 1.
     */
    public int getFXLayer() {
        return 0;
    }
}
