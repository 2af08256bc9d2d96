/*
 * Loads images from the class path into GL textures, once per name.
 */
package net.minecraft.client.render;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public final class RenderEngine {
    /**
     * Name to GL texture id; entries are never removed.
     */
    private Map<String, Integer> textures = new HashMap<String, Integer>();

    public int loadTexture(String name) {
        Integer known = this.textures.get(name);
        if (known != null) {
            return known;
        }
        BufferedImage image;
        try {
            // A leading slash resolves the name from the class path root. An IOException becomes
            // an unchecked exception.
            image = ImageIO.read(RenderEngine.class.getResourceAsStream(name));
        } catch (IOException e) {
            throw new RuntimeException("Can't load texture " + name, e);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        // Packed ARGB ints, row by row from the top.
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        ByteBuffer buffer = BufferUtils.createByteBuffer(width * height * 4);
        for (int pixel : pixels) {
            // ARGB is reordered into RGBA bytes; e.g. 0x80FF0000 becomes FF 00 00 80.
            buffer.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel).put((byte) (pixel >>> 24));
        }
        // Flip sets the limit and rewinds, so GL reads from the first byte.
        buffer.flip();
        int id = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        // Nearest filtering keeps texels sharp. With no mipmaps uploaded, a non-mipmapped
        // minification filter is needed for the texture to be complete in GL.
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);
        this.textures.put(name, id);
        return id;
    }
}
