/*
 * What a clip reports: the cell hit, the face it was entered through (0 bottom, 1 top, 2 and 3
 * the low and high z sides, 4 and 5 the low and high x sides) and the point of entry.
 */
package net.minecraft.game.physics;

public final class HitResult {
    public int x;
    public int y;
    public int z;
    public int face;
    public Vec3 vec;

    public HitResult(int x, int y, int z, int face, Vec3 vec) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.face = face;
        this.vec = vec;
    }
}
