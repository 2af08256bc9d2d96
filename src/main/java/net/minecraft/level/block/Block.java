/*
 * A kind of block, registered by id in one array read as BLOCKS, blocks and BY_ID. The static
 * tables give each id its light opacity and emission, whether it takes random ticks, and whether
 * it counts as solid. The hooks below are the defaults the subclasses override: a plain opaque
 * unit cube of stone-like "air" material that drops itself.
 */
package net.minecraft.level.block;

import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.game.entity.player.BlockState;
import net.minecraft.game.entity.player.Inventory;
import net.minecraft.game.entity.player.Player;
import net.minecraft.game.physics.AABB;
import net.minecraft.game.physics.HitResult;
import net.minecraft.game.physics.Vec3;
import net.minecraft.level.Level;
import net.minecraft.level.material.Material;

public class Block {
    public static final Block[] BLOCKS = new Block[256];
    public static final Block[] blocks = BLOCKS;
    public static final Block[] BY_ID = BLOCKS;
    public static final int[] lightOpacity = new int[256];
    public static final int[] lightEmission = new int[256];
    public static final boolean[] randomTicks = new boolean[256];
    public static final boolean[] solid = new boolean[256];

    public static final Block stone = new OreBlock(1, 1);
    public static final Block grass = new GrassBlock();
    public static final Block dirt = new Block(3, 2);
    /** What water and lava make where they meet. */
    public static final Block cobblestone = new Block(4, 16);
    public static final Block planks = new Block(5, 4);
    public static final Block sapling = new FlowerBlock(6, 15);
    public static final Block water = new RedstoneWire(8, Material.water);
    public static final Block stillWater = new RedstoneTorch(9, Material.water);
    public static final Block lava = new RedstoneWire(10, Material.lava);
    public static final Block stillLava = new RedstoneTorch(11, Material.lava);
    public static final Block sand = new GravityBlock(12, 18);
    public static final Block gravel = new DroppingBlock(13, 19);
    public static final Block coalOre = new OreBlock(16, 34);
    public static final Block LOG = new MultiDropBlock();
    public static final Block LEAVES = new LeavesBlock();
    /** Keeps water back within two cells. */
    public static final Block sponge = new Block(19, 48);
    public static final Block glass = new GlassBlock();
    public static final Block coal = new Block(21, 40);
    public static final Block doubleSlab = new SlabBlock(43, true);
    public static final Block slab = new SlabBlock(44, false);
    public static final Block tnt = new TntBlock();
    public static final Block diamondOre = new OreBlock(56, 50);
    public static final Block diamond = new Block(57, 24);
    public static final Block GRASS = grass;
    public static final Block DIRT = dirt;
    public static final Block SAND = sand;
    /** The box collision reports outside the level; id 0 keeps it out of the array. */
    public static final Block BOUNDARY = new Block(0, 17);

    static {
        for (Block block : BLOCKS) {
            if (block != null) {
                // Opaque blocks cost four levels, so the top layer of the ground is still lit.
                lightOpacity[block.id] = block.isOpaque() ? 4 : 0;
            }
        }
        lightOpacity[water.id] = lightOpacity[stillWater.id] = 3;
        lightOpacity[LEAVES.id] = 1;
        lightEmission[lava.id] = lightEmission[stillLava.id] = 6;
        stone.hardness = slab.hardness = doubleSlab.hardness = cobblestone.hardness = 10;
        coalOre.hardness = diamondOre.hardness = 15;
        planks.hardness = LOG.hardness = 6;
        LEAVES.hardness = glass.hardness = 1;
        sapling.hardness = tnt.hardness = 0;
    }

    public final int id;
    public int texture;
    public float particleGravity = 1.0F;
    public float minX;
    public float minY;
    public float minZ;
    public float maxX;
    public float maxY;
    public float maxZ;
    private int hardness = 3;

    protected Block(int id) {
        this.id = id;
        if (id > 0) {
            BLOCKS[id] = this;
        }
        this.setBounds(0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F);
    }

    protected Block(int id, int texture) {
        this(id);
        this.texture = texture;
    }

    protected final void setBounds(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    protected final void setTicking(boolean ticking) {
        randomTicks[this.id] = ticking;
    }

    public int getTextureForSide(int side) {
        return this.texture;
    }

    /**
     * A face is drawn when the cell it looks into does not hold an opaque block.
     */
    public boolean shouldSideBeRendered(Level level, int x, int y, int z, int side) {
        return !level.isSolidBlock(x, y, z);
    }

    public float getBrightness(Level level, int x, int y, int z) {
        return level.getLightBrightness(x, y, z);
    }

    public void tick(Level level, int x, int y, int z, Random random) {
    }

    public AABB getCollisionBox(int x, int y, int z) {
        return new AABB(x + this.minX, y + this.minY, z + this.minZ, x + this.maxX, y + this.maxY, z + this.maxZ);
    }

    public boolean isOpaque() {
        return true;
    }

    public boolean isFullCube() {
        return true;
    }

    public int getRenderType() {
        return 0;
    }

    public int getDropId() {
        return this.id;
    }

    public int getDropCount(Random random) {
        return 1;
    }

    public void onPlaced(Level level, int x, int y, int z) {
    }

    public void onRemoved(Level level, int x, int y, int z) {
    }

    public void onNeighborChanged(Level level, int x, int y, int z, int neighborId) {
    }

    public Material getMaterial() {
        return Material.air;
    }

    /**
     * Called after the player broke the block: it drops for sure.
     */
    public void onDestroyed(Level level, int x, int y, int z) {
        this.onFallenUpon(level, x, y, z, 1.0F);
    }

    /**
     * With the given chance, puts getDropCount of getDropId into the player's inventory: onto a
     * hotbar stack of the same block, else into the first empty slot.
     */
    public void onFallenUpon(Level level, int x, int y, int z, float chance) {
        Entity player = level.findEntity(Player.class);
        if (player == null || level.random.nextFloat() >= chance) {
            return;
        }
        int count = this.getDropCount(level.random);
        int dropId = this.getDropId();
        if (count <= 0 || dropId <= 0) {
            return;
        }
        Inventory inventory = ((Player) player).inventory;
        int slot = inventory.findSlot(dropId);
        if (slot < 0 || slot >= 9) {
            for (slot = 0; slot < inventory.slots.length && inventory.slots[slot] != null; ++slot) {
            }
        }
        if (slot < inventory.slots.length) {
            if (inventory.slots[slot] == null) {
                inventory.slots[slot] = new BlockState(dropId, 0);
            }
            inventory.slots[slot].count += count;
        }
    }

    public void onAttack(Level level, int x, int y, int z) {
    }

    public int getHardness() {
        return this.hardness;
    }

    /**
     * Called after an explosion cleared the block.
     */
    public void drop(Level level, int x, int y, int z) {
    }

    public boolean canDropFromExplosion() {
        return true;
    }

    public int getTickRate() {
        return 0;
    }

    public int getSignalStrength() {
        return 0;
    }

    public boolean canPlaceAt(Level level, int x, int y, int z, int side) {
        return true;
    }

    /**
     * Intersects the segment from-to with this block's box at the cell and reports the face it
     * enters through, or null when it misses or starts inside.
     */
    public HitResult clip(int x, int y, int z, Vec3 from, Vec3 to) {
        float[] low = {x + this.minX, y + this.minY, z + this.minZ};
        float[] high = {x + this.maxX, y + this.maxY, z + this.maxZ};
        float[] start = {from.x, from.y, from.z};
        float[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        int[] lowFaces = {4, 0, 2};
        int[] highFaces = {5, 1, 3};
        float enter = -0.0001F;
        float exit = 1.0F;
        int face = -1;
        for (int axis = 0; axis < 3; ++axis) {
            if (delta[axis] == 0.0F) {
                if (start[axis] < low[axis] || start[axis] > high[axis]) {
                    return null;
                }
                continue;
            }
            float t0 = (low[axis] - start[axis]) / delta[axis];
            float t1 = (high[axis] - start[axis]) / delta[axis];
            if (t0 > t1) {
                float swap = t0;
                t0 = t1;
                t1 = swap;
            }
            if (t0 >= enter) {
                enter = t0;
                face = delta[axis] > 0.0F ? lowFaces[axis] : highFaces[axis];
            }
            exit = Math.min(exit, t1);
            if (enter > exit) {
                return null;
            }
        }
        if (face < 0) {
            return null;
        }
        enter = Math.max(enter, 0.0F);
        return new HitResult(x, y, z, face, new Vec3(from.x + delta[0] * enter, from.y + delta[1] * enter, from.z + delta[2] * enter));
    }
}
