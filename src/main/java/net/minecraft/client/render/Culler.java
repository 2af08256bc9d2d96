/*
 * The six clip planes of a view frustum, read as frustum and as planes, and the matrices they
 * come from. A box is visible unless all its corners lie behind one plane.
 */
package net.minecraft.client.render;

public class Culler {
    public float[][] frustum = new float[6][4];
    public float[][] planes = this.frustum;
    public float[] projection = new float[16];
    public float[] modelview = new float[16];
    public float[] clipping = new float[16];

    public final boolean isBoxVisible(float x0, float y0, float z0, float x1, float y1, float z1) {
        for (float[] p : this.frustum) {
            if (p[0] * x0 + p[1] * y0 + p[2] * z0 + p[3] <= 0.0F && p[0] * x1 + p[1] * y0 + p[2] * z0 + p[3] <= 0.0F
                    && p[0] * x0 + p[1] * y1 + p[2] * z0 + p[3] <= 0.0F && p[0] * x1 + p[1] * y1 + p[2] * z0 + p[3] <= 0.0F
                    && p[0] * x0 + p[1] * y0 + p[2] * z1 + p[3] <= 0.0F && p[0] * x1 + p[1] * y0 + p[2] * z1 + p[3] <= 0.0F
                    && p[0] * x0 + p[1] * y1 + p[2] * z1 + p[3] <= 0.0F && p[0] * x1 + p[1] * y1 + p[2] * z1 + p[3] <= 0.0F) {
                return false;
            }
        }
        return true;
    }
}
