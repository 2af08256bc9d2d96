/*
 * The HUD drawn over the world: nine hotbar slots with their blocks and counts above one, a
 * frame around the selected slot, the crosshair and the break progress of the held block.
 */
package net.minecraft.client.gui;

import net.minecraft.client.ClientContext;
import net.minecraft.client.render.BlockRenderer;
import net.minecraft.client.render.Tessellator;
import net.minecraft.game.entity.player.BlockState;
import net.minecraft.level.block.Block;

import org.lwjgl.opengl.GL11;

public final class InGameScreen {
    private BlockRenderer blockRenderer = new BlockRenderer(Tessellator.instance);

    public void render(ClientContext game, int width, int height) {
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        // Pixel units with y growing downward from the top edge; the depth range of -100 to 100
        // covers the hotbar blocks drawn at z 50.
        GL11.glOrtho(0.0D, width, height, 0.0D, -100.0D, 100.0D);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        // Nine 20-pixel slots make 180 pixels, centred; e.g. a width of 854 gives left = 337, and
        // the bar sits 24 pixels above the bottom.
        int left = width / 2 - 90;
        int top = height - 24;
        // Dark, translucent backdrop two pixels larger than the slots on each side.
        fill(left - 2, top - 2, left + 182, top + 22, 0.0F, 0.35F);
        int selected = left + game.player.inventory.selected * 20;
        // A light 22-pixel square under a dark 18-pixel one leaves a two-pixel frame round the
        // selected slot.
        fill(selected - 1, top - 1, selected + 21, top + 21, 1.0F, 0.8F);
        fill(selected + 1, top + 1, selected + 19, top + 19, 0.2F, 1.0F);
        // Crosshair: a 10-by-1 bar and a 1-by-10 bar crossing at the screen centre.
        fill(width / 2 - 5, height / 2, width / 2 + 5, height / 2 + 1, 1.0F, 1.0F);
        fill(width / 2, height / 2 - 5, width / 2 + 1, height / 2 + 5, 1.0F, 1.0F);
        if (game.localPlayer.breakProgress > 0.0F) {
            fill(width / 2 - 20, height / 2 + 10, width / 2 + 20, height / 2 + 13, 0.0F, 0.6F);
            // The filled part is 40 pixels times the progress, clamped at 1, e.g. 0.5 gives 20
            // pixels.
            fill(width / 2 - 20, height / 2 + 10, width / 2 - 20 + (int) (40 * Math.min(1.0F, game.localPlayer.breakProgress)), height / 2 + 13, 1.0F, 1.0F);
        }
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        // Texturing and depth testing come back on for the block icons.
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, game.renderEngine.loadTexture("/terrain.png"));
        for (int i = 0; i < 9; ++i) {
            BlockState stack = game.player.inventory.slots[i];
            if (stack == null || Block.BY_ID[stack.id] == null) {
                continue;
            }
            GL11.glPushMatrix();
            // Centre of slot i, pushed to z 50; the negative y scale undoes the downward y axis,
            // and the two turns give a three-quarter view.
            GL11.glTranslatef(left + i * 20 + 10, top + 10, 50.0F);
            GL11.glScalef(10.0F, -10.0F, 10.0F);
            GL11.glRotatef(30.0F, 1.0F, 0.0F, 0.0F);
            GL11.glRotatef(45.0F, 0.0F, 1.0F, 0.0F);
            GL11.glColor3f(1.0F, 1.0F, 1.0F);
            this.blockRenderer.renderInventoryBlock(Block.BY_ID[stack.id]);
            GL11.glPopMatrix();
            // One 1-pixel tick per item, at most 16; fill draws untextured, so texturing is off
            // while the ticks are drawn.
            if (stack.count > 1) {
                GL11.glDisable(GL11.GL_TEXTURE_2D);
                GL11.glDisable(GL11.GL_DEPTH_TEST);
                for (int bar = 0; bar < Math.min(stack.count, 16); ++bar) {
                    fill(left + i * 20 + 1 + bar, top + 16, left + i * 20 + 2 + bar, top + 19, 1.0F, 1.0F);
                }
                GL11.glEnable(GL11.GL_DEPTH_TEST);
                GL11.glEnable(GL11.GL_TEXTURE_2D);
            }
        }
    }

    /**
     * A grey rectangle: brightness and alpha, with blending on.
     */
    private static void fill(int x0, int y0, int x1, int y1, float brightness, float alpha) {
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(brightness, brightness, brightness, alpha);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(x0, y1);
        GL11.glVertex2f(x1, y1);
        GL11.glVertex2f(x1, y0);
        GL11.glVertex2f(x0, y0);
        GL11.glEnd();
        GL11.glDisable(GL11.GL_BLEND);
    }
}
