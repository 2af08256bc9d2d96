/*
 * Builds view-frustum planes from the current GL matrices into one shared instance. getFrustum
 * reads two matrices into direct buffers and copies them into the inherited projection and
 * modelview arrays. It multiplies them into the clipping array, derives six planes from sums and
 * differences of its entries, and scales each plane with normalizePlane. Every call returns the
 * same object, so the planes always reflect the matrices GL held at the latest call.
 */
package net.minecraft.client.render;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import util.MathHelper;

public final class FrustumCuller extends Culler {
    /**
     * Created once at class load; every call to getFrustum refills and returns this object, so an
     * earlier reference also sees the newest planes.
     */
    private static FrustumCuller instance = new FrustumCuller();
    /**
     * Direct buffers of sixteen floats, the size glGetFloat fills for a 4x4 matrix.
     */
    private FloatBuffer projectionBuffer = BufferUtils.createFloatBuffer(16);
    private FloatBuffer modelviewBuffer = BufferUtils.createFloatBuffer(16);
    private FloatBuffer clippingBuffer = BufferUtils.createFloatBuffer(16);

    /**
     * Needs a current GL context. The planes describe the matrices in place at call time, so later
     * matrix changes show up only after the next call.
     */
    public static Culler getFrustum() {
        FrustumCuller culler;
        (culler = instance).projectionBuffer.clear();
        culler.modelviewBuffer.clear();
        culler.clippingBuffer.clear();
        GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, culler.projectionBuffer);
        GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, culler.modelviewBuffer);
        // flip sets position 0, and limit(16) reopens all sixteen slots, so get copies the full
        // matrix from index 0.
        culler.projectionBuffer.flip().limit(16);
        culler.projectionBuffer.get(culler.projection);
        culler.modelviewBuffer.flip().limit(16);
        culler.modelviewBuffer.get(culler.modelview);
        // clipping matrix = modelview * projection; the six planes are taken from its rows
        culler.clipping[0] = culler.modelview[0] * culler.projection[0] + culler.modelview[1] * culler.projection[4] + culler.modelview[2] * culler.projection[8] + culler.modelview[3] * culler.projection[12];
        // Each entry is clipping[4r+c] = sum over k of modelview[4r+k] * projection[4k+c]; here c
        // is 1, so modelview entries 0..3 meet projection entries 1, 5, 9, 13.
        culler.clipping[1] = culler.modelview[0] * culler.projection[1] + culler.modelview[1] * culler.projection[5] + culler.modelview[2] * culler.projection[9] + culler.modelview[3] * culler.projection[13];
        culler.clipping[2] = culler.modelview[0] * culler.projection[2] + culler.modelview[1] * culler.projection[6] + culler.modelview[2] * culler.projection[10] + culler.modelview[3] * culler.projection[14];
        culler.clipping[3] = culler.modelview[0] * culler.projection[3] + culler.modelview[1] * culler.projection[7] + culler.modelview[2] * culler.projection[11] + culler.modelview[3] * culler.projection[15];
        culler.clipping[4] = culler.modelview[4] * culler.projection[0] + culler.modelview[5] * culler.projection[4] + culler.modelview[6] * culler.projection[8] + culler.modelview[7] * culler.projection[12];
        culler.clipping[5] = culler.modelview[4] * culler.projection[1] + culler.modelview[5] * culler.projection[5] + culler.modelview[6] * culler.projection[9] + culler.modelview[7] * culler.projection[13];
        culler.clipping[6] = culler.modelview[4] * culler.projection[2] + culler.modelview[5] * culler.projection[6] + culler.modelview[6] * culler.projection[10] + culler.modelview[7] * culler.projection[14];
        culler.clipping[7] = culler.modelview[4] * culler.projection[3] + culler.modelview[5] * culler.projection[7] + culler.modelview[6] * culler.projection[11] + culler.modelview[7] * culler.projection[15];
        culler.clipping[8] = culler.modelview[8] * culler.projection[0] + culler.modelview[9] * culler.projection[4] + culler.modelview[10] * culler.projection[8] + culler.modelview[11] * culler.projection[12];
        culler.clipping[9] = culler.modelview[8] * culler.projection[1] + culler.modelview[9] * culler.projection[5] + culler.modelview[10] * culler.projection[9] + culler.modelview[11] * culler.projection[13];
        culler.clipping[10] = culler.modelview[8] * culler.projection[2] + culler.modelview[9] * culler.projection[6] + culler.modelview[10] * culler.projection[10] + culler.modelview[11] * culler.projection[14];
        culler.clipping[11] = culler.modelview[8] * culler.projection[3] + culler.modelview[9] * culler.projection[7] + culler.modelview[10] * culler.projection[11] + culler.modelview[11] * culler.projection[15];
        culler.clipping[12] = culler.modelview[12] * culler.projection[0] + culler.modelview[13] * culler.projection[4] + culler.modelview[14] * culler.projection[8] + culler.modelview[15] * culler.projection[12];
        culler.clipping[13] = culler.modelview[12] * culler.projection[1] + culler.modelview[13] * culler.projection[5] + culler.modelview[14] * culler.projection[9] + culler.modelview[15] * culler.projection[13];
        culler.clipping[14] = culler.modelview[12] * culler.projection[2] + culler.modelview[13] * culler.projection[6] + culler.modelview[14] * culler.projection[10] + culler.modelview[15] * culler.projection[14];
        culler.clipping[15] = culler.modelview[12] * culler.projection[3] + culler.modelview[13] * culler.projection[7] + culler.modelview[14] * culler.projection[11] + culler.modelview[15] * culler.projection[15];
        // Grouping clipping entries by index mod 4 gives four vectors, and a plane's component j
        // combines entry 4j+3 with entry 4j+k. Plane 0 is group 3 minus group 0 and plane 1 is
        // group 3 plus group 0. Planes 2 and 3 add and subtract group 1, and planes 4 and 5
        // subtract and add group 2.
        culler.frustum[0][0] = culler.clipping[3] - culler.clipping[0];
        culler.frustum[0][1] = culler.clipping[7] - culler.clipping[4];
        culler.frustum[0][2] = culler.clipping[11] - culler.clipping[8];
        culler.frustum[0][3] = culler.clipping[15] - culler.clipping[12];
        normalizePlane(culler.frustum, 0);
        culler.frustum[1][0] = culler.clipping[3] + culler.clipping[0];
        culler.frustum[1][1] = culler.clipping[7] + culler.clipping[4];
        culler.frustum[1][2] = culler.clipping[11] + culler.clipping[8];
        culler.frustum[1][3] = culler.clipping[15] + culler.clipping[12];
        normalizePlane(culler.frustum, 1);
        culler.frustum[2][0] = culler.clipping[3] + culler.clipping[1];
        culler.frustum[2][1] = culler.clipping[7] + culler.clipping[5];
        culler.frustum[2][2] = culler.clipping[11] + culler.clipping[9];
        culler.frustum[2][3] = culler.clipping[15] + culler.clipping[13];
        normalizePlane(culler.frustum, 2);
        culler.frustum[3][0] = culler.clipping[3] - culler.clipping[1];
        culler.frustum[3][1] = culler.clipping[7] - culler.clipping[5];
        culler.frustum[3][2] = culler.clipping[11] - culler.clipping[9];
        culler.frustum[3][3] = culler.clipping[15] - culler.clipping[13];
        normalizePlane(culler.frustum, 3);
        culler.frustum[4][0] = culler.clipping[3] - culler.clipping[2];
        culler.frustum[4][1] = culler.clipping[7] - culler.clipping[6];
        culler.frustum[4][2] = culler.clipping[11] - culler.clipping[10];
        culler.frustum[4][3] = culler.clipping[15] - culler.clipping[14];
        normalizePlane(culler.frustum, 4);
        culler.frustum[5][0] = culler.clipping[3] + culler.clipping[2];
        culler.frustum[5][1] = culler.clipping[7] + culler.clipping[6];
        culler.frustum[5][2] = culler.clipping[11] + culler.clipping[10];
        culler.frustum[5][3] = culler.clipping[15] + culler.clipping[14];
        normalizePlane(culler.frustum, 5);
        return instance;
    }

    /**
     * Divides a, b, c and d by the length of the normal (a, b, c), so a*x + b*y + c*z + d is a
     * distance in coordinate units; (0, 3, 4, 10) has length 5 and becomes (0, 0.6, 0.8, 2). A
     * zero-length normal gives infinity or NaN, not an exception.
     */
    private static void normalizePlane(float[][] frustum, int index) {
        float length = MathHelper.sqrt(frustum[index][0] * frustum[index][0] + frustum[index][1] * frustum[index][1] + frustum[index][2] * frustum[index][2]);
        frustum[index][0] /= length;
        frustum[index][1] /= length;
        frustum[index][2] /= length;
        frustum[index][3] /= length;
    }
}
