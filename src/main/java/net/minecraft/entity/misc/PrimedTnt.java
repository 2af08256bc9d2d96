/*
 * A lit TNT block: it falls and bounces, smokes while its fuse burns, and then explodes.
 */
package net.minecraft.entity.misc;

import net.minecraft.client.ClientContext;
import net.minecraft.client.particle.SmokeParticle;
import net.minecraft.entity.Entity;
import net.minecraft.level.Level;

public class PrimedTnt extends Entity {
    /**
     * Counted down once per update, 80 ticks, about four seconds at twenty ticks a second.
     */
    public int fuse = 80;

    public PrimedTnt(Level level, float x, float y, float z) {
        super(level);
        this.setSize(0.98F, 0.98F);
        // Half the height, 0.49, so the position is the box centre.
        this.yOffset = this.height / 2.0F;
        this.setPosition(x, y, z);
        // A small random sideways push, each in [-0.02, 0.02), and an upward pop of 0.2.
        this.motionX = (float) (Math.random() - 0.5D) * 0.04F;
        this.motionY = 0.2F;
        this.motionZ = (float) (Math.random() - 0.5D) * 0.04F;
        // The previous position starts equal to the current one, so the first interpolated frame
        // does not sweep in from the origin.
        this.prevPosX = x;
        this.prevPosY = y;
        this.prevPosZ = z;
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        // Gravity first, then the move, then 2% drag on every axis.
        this.motionY -= 0.04F;
        this.moveEntity(this.motionX, this.motionY, this.motionZ);
        this.motionX *= 0.98F;
        this.motionY *= 0.98F;
        this.motionZ *= 0.98F;
        // On landing, sideways speed drops by 30% and vertical speed flips to half, e.g. -0.3
        // becomes 0.15, which makes it bounce.
        if (this.onGround) {
            this.motionX *= 0.7F;
            this.motionZ *= 0.7F;
            this.motionY *= -0.5F;
        }
        // Post-decrement: the checks see 80 down to 1 while smoking, and the explosion comes on
        // the next update, when fuse is 0.
        if (this.fuse-- > 0) {
            // Smoke is added only when a game is running.
            if (ClientContext.instance != null) {
                ClientContext.instance.particleManager.addParticle(new SmokeParticle(this.world, this.posX, this.posY + 0.6F, this.posZ));
            }
        } else {
            // Marked dead before the blast of power 4 is set off.
            this.setDead();
            this.world.explode(this, this.posX, this.posY, this.posZ, 4.0F);
        }
    }
}
