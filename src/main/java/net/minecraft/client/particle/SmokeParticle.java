/*
 * Rising smoke puff built on Particle: the constructor sends it upward with weak sideways drift, a
 * white tint, texture index 16 and a tiny hitbox. onUpdate replaces the base physics with a fixed
 * pull, counts maxAge down and may remove the puff on landing.
 */
package net.minecraft.client.particle;

import net.minecraft.client.render.Tessellator;
import net.minecraft.level.Level;

public final class SmokeParticle
extends Particle {
    public SmokeParticle(Level level, float x, float y, float z) {
        // Zero velocity is passed, but the base constructor still adds random spread, which is
        // then scaled below.
        super(level, x, y, z, 0.0f, 0.0f, 0.0f);
        this.motionX2 *= 0.3f;
        // Vertical speed is replaced by a value in 0.1 to 0.3.
        this.motionY2 = (float)Math.random() * 0.2f + 0.1f;
        this.motionZ2 *= 0.3f;
        this.red = 1.0f;
        this.green = 1.0f;
        this.blue = 1.0f;
        this.textureIndex = 16;
        this.setSize(0.01f, 0.01f);
        // 8 divided by a value in 0.2 to 1.0 gives a life of 8 to 40 ticks after truncation.
        this.maxAge = (int)(8.0 / (Math.random() * 0.8 + 0.2));
    }

    @Override
    public final void renderParticle(Tessellator tessellator, float partialTick, float rotX, float rotY, float rotZ, float rotX2, float rotZ2) {
        super.renderParticle(tessellator, partialTick, rotX, rotY, rotZ, rotX2, rotZ2);
    }

    @Override
    public final void onUpdate() {
        this.prevPosX = this.posX;
        this.prevPosY = this.posY;
        this.prevPosZ = this.posZ;
        // Fixed pull of 0.06 per tick, not scaled by gravity.
        this.motionY2 = (float)((double)this.motionY2 - 0.06);
        this.moveEntity(this.motionX2, this.motionY2, this.motionZ2);
        this.motionX2 *= 0.98f;
        this.motionY2 *= 0.98f;
        this.motionZ2 *= 0.98f;
        // The post-decrement tests the old value, so maxAge 8 ends the puff on the ninth update.
        if (this.maxAge-- <= 0) {
            this.setDead();
        }
        if (this.onGround) {
            // Each tick on the ground has a one-in-two chance of removal; survivors slow sideways.
            if (Math.random() < 0.5) {
                this.setDead();
            }
            this.motionX2 *= 0.7f;
            this.motionZ2 *= 0.7f;
        }
    }
}
