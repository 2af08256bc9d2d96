/*
 * Collects quad vertices in one shared instance, storing per vertex the optional texture
 * coordinates, then the optional color, then the position, and submits them with
 * glInterleavedArrays and glDrawArrays(GL_QUADS). The expected order is begin(), then any color
 * setters, then addVertex or addVertexWithUV calls, then draw(). The current texture coordinates
 * and color apply to every vertex added after they are set. When the array nearly fills, it draws
 * early at a quad boundary and keeps the current format.
 */
package net.minecraft.client.render;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public final class Tessellator {

    private FloatBuffer floatBuffer = BufferUtils.createFloatBuffer(0x80000);
    /**
     * Room for 0x80000 floats; a vertex takes 3, 5, 6 or 8 of them depending on the format.
     */
    private float[] vertexData = new float[0x80000];
    private int vertexCount = 0;
    private float textureU;
    private float textureV;
    private float red;
    private float green;
    private float blue;
    private boolean hasColor = false;
    private boolean hasTexture = false;
    /**
     * Floats per vertex, grown on the first texture or color use; it is read only by the
     * early-flush check.
     */
    private int vertexStride = 3;
    private int bufferIndex = 0;
    private boolean disabled = false;

    public static Tessellator instance = new Tessellator();

    private Tessellator() {
    	
    }

    public final void draw() {
        if(vertexCount > 0) {
            floatBuffer.clear();
            floatBuffer.put(vertexData, 0, bufferIndex);
            floatBuffer.flip();
            // The array format is picked from the same flags that decided the layout in addVertex,
            // so the strides agree.
            if(hasTexture && hasColor)
                GL11.glInterleavedArrays(GL11.GL_T2F_C3F_V3F, 0, floatBuffer);
            else if(hasTexture)
                GL11.glInterleavedArrays(GL11.GL_T2F_V3F, 0, floatBuffer);
            else if(hasColor)
                GL11.glInterleavedArrays(GL11.GL_C3F_V3F, 0, floatBuffer);
            else
                GL11.glInterleavedArrays(GL11.GL_V3F, 0, floatBuffer);
            GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
            if(hasTexture)
                GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            if(hasColor)
                GL11.glEnableClientState(GL11.GL_COLOR_ARRAY);
            GL11.glDrawArrays(GL11.GL_QUADS, 0, vertexCount);
            GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
            if(hasTexture)
                GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            if(hasColor)
                GL11.glDisableClientState(GL11.GL_COLOR_ARRAY);
        }
        // Runs even when nothing was added, so the count and write index always restart at 0.
        reset();
    }

    private void reset() {
        vertexCount = 0;
        floatBuffer.clear();
        bufferIndex = 0;
    }

    public final void begin() {
        if(vertexCount > 0){
            new RuntimeException("OMG ALREADY VERTICES!");
        }
        // Clears the count and both format flags, and turns color setters back on.
        reset();
        hasColor = false;
        hasTexture = false;
        disabled = false;
    }

    public final void setColorRGBF(float r, float g, float b) {
        if(disabled) {
            return;
        }
        // The stride grows only on the first color of a batch.
        if(!hasColor) {
            vertexStride += 3;
        }
        hasColor = true;
        red = r;
        green = g;
        blue = b;
    }

    public final void addVertexWithUV(float x, float y, float z, float u, float v) {
        if(!hasTexture) {
            vertexStride += 2;
        }
        hasTexture = true;
        textureU = u;
        textureV = v;
        addVertex(x, y, z);
    }

    public final void addVertex(float x, float y, float z) {
        if(hasTexture) {
            vertexData[bufferIndex++] = textureU;
            vertexData[bufferIndex++] = textureV;
        }
        if(hasColor) {
            vertexData[bufferIndex++] = red;
            vertexData[bufferIndex++] = green;
            vertexData[bufferIndex++] = blue;
        }
        vertexData[bufferIndex++] = x;
        vertexData[bufferIndex++] = y;
        vertexData[bufferIndex++] = z;
        vertexCount++;
        // Flushes only after a whole quad, so no quad is split between draws; with stride 5 it
        // draws once bufferIndex reaches 524288 - 20.
        if(vertexCount % 4 == 0 && bufferIndex >= (vertexData.length - (vertexStride * 4))) {
            draw();
        }
    }
    
    public final void setColorRGB(int rgb) {
    	// Unpacks 0xRRGGBB, e.g. 0xFF8000 gives 1.0, 128 / 255 (about 0.502) and 0.0.
    	int r = rgb >> 16 & 255;
    	int g = rgb >> 8 & 255;
    	int b = rgb & 255;
    	
    	if(!disabled) {
    		if(!hasColor) {
    			vertexStride += 3;
    		}
    		
    		hasColor = true;
    		red = r / 255.0F;
    		green = g / 255.0F;
    		blue = b / 255.0F;
    	}
    }

    /**
     * Color setters are ignored until the next begin().
     */
    public final void disable() {
        disabled = true;
    }

    /**
     * Sent straight to OpenGL and not stored with the vertices.
     */
    public static void setNormal(float x, float y, float z) {
        GL11.glNormal3f(x, y, z);
    }

}
