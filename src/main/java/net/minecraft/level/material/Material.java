/*
 * The kind of matter a block is made of. Every ordinary block is "air" here; only water and lava
 * differ. The upper-case names are the same kinds spelled the other way; LIQUID is water.
 */
package net.minecraft.level.material;

public final class Material {
    public static final Material air = new Material();
    public static final Material water = new Material();
    public static final Material lava = new Material();
    public static final Material AIR = air;
    public static final Material WATER = water;
    public static final Material LAVA = lava;
    public static final Material LIQUID = water;
}
