/*
 * Draws real frames through LWJGL into a 320 by 240 display and samples single pixels to check the
 * sky, the lit ground, a rebuilt chunk and the hotbar. The test is skipped when no DISPLAY
 * variable is set, and the display is destroyed in finally whether or not it passes.
 */
package net.minecraft.client;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;

import net.minecraft.level.block.Block;

import org.junit.Assume;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class RenderTest {
    /**
     * Reads one RGBA pixel, counted from the bottom-left, and masks each signed byte with 255 to
     * get 0 to 255. It returns red, green and blue only.
     */
    private static int[] pixel(int x, int y) {
        ByteBuffer buffer = BufferUtils.createByteBuffer(4);
        GL11.glReadPixels(x, y, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);
        return new int[] {buffer.get(0) & 255, buffer.get(1) & 255, buffer.get(2) & 255};
    }

    @Test
    public void chunksEntitiesAndHudAreDrawn() throws Exception {
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        ClientContext game = new ClientContext("creative");
        Display.setDisplayMode(new DisplayMode(320, 240));
        Display.create();
        try {
            game.initRenderer();
            game.player.rotationPitch = 90.0F;
            game.tick();
            game.tick();
            game.render(0.0F);
            // Before any chunk is built, the sampled pixel must still hold the sky colour.
            assertArrayEquals("sky before the chunks are built", new int[] {153, 204, 255}, pixel(160, 160));
            // 350 frames give the chunks time to build. The ground must then read bright, with red
            // equal to blue.
            for (int i = 0; i < 350; ++i) {
                game.render(0.0F);
            }
            int[] ground = pixel(160, 160);
            assertTrue("the grass under foot is lit and drawn", ground[0] > 200 && ground[2] > 200 && ground[0] == ground[2]);
            int x = (int) game.player.posX;
            int z = (int) game.player.posZ;
            game.level.setBlock(x, 33, z, Block.stone.id);
            game.render(0.0F);
            game.render(0.0F);
            int[] roof = pixel(160, 160);
            assertTrue("the changed chunk is rebuilt: the shaded underside of the new block", roof[0] < ground[0] / 2 + 10);
            // This samples (69, 25) from the bottom-left, a spot the hotbar frame is expected to
            // cover.
            int[] hotbarFrame = pixel(160 - 90 - 1, 240 - (240 - 24 - 2) - 1);
            assertTrue("the hotbar is drawn over the world", hotbarFrame[0] < 200);
            // The last frame, with TNT placed below, only has to draw without throwing.
            game.level.setBlock(x, 29, z, Block.tnt.id);
            game.render(0.0F);
        } finally {
            Display.destroy();
        }
    }
}
