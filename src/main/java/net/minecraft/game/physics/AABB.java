/*
 * An axis-aligned box. offset moves it in place; addCoord and expand return grown copies; the
 * clip offsets shorten a movement of another box along one axis so it stops at this box.
 */
package net.minecraft.game.physics;

public final class AABB {
    public float minX;
    public float minY;
    public float minZ;
    public float maxX;
    public float maxY;
    public float maxZ;

    public AABB(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    /**
     * Grows the box toward the direction of a movement, so it covers the whole sweep.
     */
    public AABB addCoord(float dx, float dy, float dz) {
        return new AABB(dx < 0.0F ? minX + dx : minX, dy < 0.0F ? minY + dy : minY, dz < 0.0F ? minZ + dz : minZ,
                dx > 0.0F ? maxX + dx : maxX, dy > 0.0F ? maxY + dy : maxY, dz > 0.0F ? maxZ + dz : maxZ);
    }

    /**
     * Grows (or with negative values shrinks) the box by the amounts on both sides of each axis.
     */
    public AABB expand(float x, float y, float z) {
        return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z);
    }

    public AABB copy() {
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public void offset(float x, float y, float z) {
        minX += x;
        minY += y;
        minZ += z;
        maxX += x;
        maxY += y;
        maxZ += z;
    }

    public float clipXOffset(AABB other, float dx) {
        if (other.maxY <= minY || other.minY >= maxY || other.maxZ <= minZ || other.minZ >= maxZ) {
            return dx;
        }
        if (dx > 0.0F && other.maxX <= minX && minX - other.maxX < dx) {
            dx = minX - other.maxX;
        }
        if (dx < 0.0F && other.minX >= maxX && maxX - other.minX > dx) {
            dx = maxX - other.minX;
        }
        return dx;
    }

    public float clipYOffset(AABB other, float dy) {
        if (other.maxX <= minX || other.minX >= maxX || other.maxZ <= minZ || other.minZ >= maxZ) {
            return dy;
        }
        if (dy > 0.0F && other.maxY <= minY && minY - other.maxY < dy) {
            dy = minY - other.maxY;
        }
        if (dy < 0.0F && other.minY >= maxY && maxY - other.minY > dy) {
            dy = maxY - other.minY;
        }
        return dy;
    }

    public float clipZOffset(AABB other, float dz) {
        if (other.maxX <= minX || other.minX >= maxX || other.maxY <= minY || other.minY >= maxY) {
            return dz;
        }
        if (dz > 0.0F && other.maxZ <= minZ && minZ - other.maxZ < dz) {
            dz = minZ - other.maxZ;
        }
        if (dz < 0.0F && other.minZ >= maxZ && maxZ - other.minZ > dz) {
            dz = maxZ - other.minZ;
        }
        return dz;
    }

    public boolean intersects(AABB other) {
        return other.maxX > minX && other.minX < maxX && other.maxY > minY && other.minY < maxY
                && other.maxZ > minZ && other.minZ < maxZ;
    }
}
