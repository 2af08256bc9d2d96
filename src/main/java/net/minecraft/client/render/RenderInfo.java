/*
 * Draws the entities WorldRenderer hands it: primed TNT as the TNT block, any other entity as a
 * plain box the size of its bounding box.
 */
package net.minecraft.client.render;

import net.minecraft.entity.Entity;
import net.minecraft.entity.misc.PrimedTnt;
import net.minecraft.game.physics.AABB;
import net.minecraft.level.Level;
import net.minecraft.level.block.Block;

import org.lwjgl.opengl.GL11;

public final class RenderInfo {
    public Level world;
    public float renderYaw;
    private BlockRenderer blockRenderer = new BlockRenderer(Tessellator.instance);

    public void renderEntity(Entity entity, RenderEngine engine, float x, float y, float z, float scale, float partialTick) {
        AABB box = entity.boundingBox;
        GL11.glPushMatrix();
        // y - yOffset + height / 2 is the box centre in y; for primed TNT (yOffset 0.49, height
        // 0.98) that is y itself.
        GL11.glTranslatef(x, y - entity.yOffset + (box.maxY - box.minY) / 2.0F, z);
        // Scaled per axis by the box size times scale, so the drawn block matches the entity's
        // box.
        GL11.glScalef(scale * (box.maxX - box.minX), scale * (box.maxY - box.minY), scale * (box.maxZ - box.minZ));
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, engine.loadTexture("/terrain.png"));
        if (entity instanceof PrimedTnt) {
            this.blockRenderer.renderInventoryBlock(Block.tnt);
        } else {
            // Other entities are drawn untextured and turned by their yaw; texturing is restored
            // afterwards so later draws keep it.
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glRotatef(-entity.rotationYaw, 0.0F, 1.0F, 0.0F);
            this.blockRenderer.renderInventoryBlock(Block.stone);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
        }
        GL11.glPopMatrix();
    }
}
