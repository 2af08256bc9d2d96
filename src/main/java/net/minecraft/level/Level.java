/*
 * Holds a block world as flat byte arrays of block ids and light levels, indexed by (y * depth +
 * z) * width + x, plus a per-column height map. setBlock writes an id, fires the old and new
 * block's removal and placement callbacks, recomputes the column height, relights through a
 * flood-fill stack and tells registered WorldRenderers which region to redraw. tickUpdates drives
 * delayed ticks queued by scheduleTick and random ticks picked by a small linear congruential
 * generator, while tickEntities moves entities between the cells of an EntityGrid. Queries for
 * collision boxes, materials, brightness and ray hits read the same arrays, and load (or setData,
 * which calls it) must run first so the height map, entity grid and defaults exist.
 */
package net.minecraft.level;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.minecraft.client.render.WorldRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.level.block.Block;
import net.minecraft.level.material.Material;
import net.minecraft.game.physics.AABB;
import net.minecraft.game.physics.HitResult;
import net.minecraft.game.physics.Vec3;
import util.MathHelper;

/**
 * Each dimension must stay below 1024, because light updates pack every coordinate into ten bits.
 */
public final class Level {
    /**
     * Caps how many pending-tick entries one tickUpdates call examines; the rest wait for later
     * calls.
     */
    private int maxPendingTicks = 100;
    /**
     * Brightness for light levels 0 to 8, filled by the static block below.
     */
    private static float[] lightRamp = new float[9];
    public int width;
    public int depth;
    public int height;
    /**
     * Block ids as signed bytes; readers mask with 255 to get 0..255.
     */
    private byte[] blocks;
    /**
     * Light level per cell, 0 (dark) to 8 (open sky), in the same layout as blocks.
     */
    private byte[] blockLight;
    public int spawnX;
    public int spawnY;
    public int spawnZ;
    public float spawnRotation;
    /**
     * WorldRenderer instances told which block ranges to redraw.
     */
    private ArrayList listeners = new ArrayList();
    /**
     * TickEntry queue consumed front-first by tickUpdates.
     */
    private ArrayList pendingTicks = new ArrayList();
    /**
     * Per column (x + z * width), one above the highest cell with non-zero light opacity; cells at
     * or above it count as sky-lit.
     */
    private int[] heightMap;
    public Random random = new Random();
    /**
     * State of the random-tick generator advanced in tickUpdates.
     */
    private int randomSeed = this.random.nextInt();
    public EntityGrid entityManager;
    public int waterLevel;
    public int skyColor;
    public int fogColor;
    public int cloudColor;
    /**
     * Carries the remainder of width * depth * height / 200 between calls so fractional
     * random-tick counts are not lost.
     */
    private int tickAccumulator = 0;
    private int tickCount = 0;
    public Entity camera;
    public boolean dirty = false;
    public boolean lightingEnabled = true;
    /**
     * Shared work stack for updateLight holding packed positions; its length caps how many pending
     * cells one relight can hold at once.
     */
    private int[] lightUpdateStack = new int[295936];

    static {
        // Example: level 0 gives 0.1, level 4 gives f = 0.5 and 0.5 / 2.5 * 0.9 + 0.1 = 0.28,
        // level 8 gives 1.0, so brightness stays low until the upper levels.
        for (int i = 0; i <= 8; ++i) {
            float f = 1F - (float)i / 8F;
            lightRamp[i] = (1F - f) / (f * 3F + 1F) * 0.9F + 0.1F;
        }

    }

    /**
     * Finishes a level whose blocks and dimensions are already filled in, throwing if the block
     * array is missing. It rebuilds the height map, reseeds random ticking, empties the tick queue
     * and fills zero-valued water level, colours, spawn and entity grid with defaults.
     */
    public final void load() {
        if (this.blocks == null) {
            throw new RuntimeException("The level is corrupt!");
        } else {
            // Replacing the list drops any renderer added earlier, so renderers must call
            // addListener after load.
            this.listeners = new ArrayList();
            this.heightMap = new int[this.width * this.depth];
            // Seeding every column with height makes calcHeightMap see a change in each column and
            // relight it.
            Arrays.fill(this.heightMap, this.height);
            this.calcHeightMap(0, 0, this.width, this.depth);
            this.random = new Random();
            this.randomSeed = this.random.nextInt();
            this.pendingTicks = new ArrayList();
            // Zero means unset; a height of 64 gives water level 32.
            if (this.waterLevel == 0)
                this.waterLevel = this.height / 2;

            if (this.skyColor == 0)
                this.skyColor = 0x99CCFF;

            if (this.fogColor == 0)
                this.fogColor = 16777215;

            if (this.cloudColor == 0)
                this.cloudColor = 16777215;

            // A spawn at the origin is treated as unset and replaced by a random search.
            if (this.spawnX == 0 && this.spawnY == 0 && this.spawnZ == 0)
                this.findSpawn();

            if (this.entityManager == null)
                this.entityManager = new EntityGrid(this.width, this.height, this.depth);

        }
    }

    /**
     * Installs a world of width i, height j and depth k over the given array, whose length must be
     * i * j * k. Light starts at zero and is rebuilt by calcHeightMap. Existing renderers rebuild
     * before load replaces the listener list, and queued ticks are dropped.
     */
    public final void setData(int i, int j, int k, byte abyte0[]) {
        this.width = i;
        this.depth = k;
        this.height = j;
        this.blocks = abyte0;
        this.blockLight = new byte[abyte0.length];
        this.heightMap = new int[i * k];
        Arrays.fill(this.heightMap, this.height);
        this.calcHeightMap(0, 0, i, k);
        for (int l = 0; l < this.listeners.size(); l++)
            ((WorldRenderer) this.listeners.get(l)).rebuild();

        this.pendingTicks.clear();
        this.findSpawn();
        this.load();
        System.gc();
    }

    /**
     * Picks random columns from the middle half of the level (for width 256, x in 64..191) until
     * one above the sky height lies above waterLevel. After 10000 misses it stores the last column
     * with y = -100. Width and depth must be at least 2, or nextInt gets a zero bound and throws.
     */
    private void findSpawn() {
        Random random1 = new Random();
        int i = 0;
        int j;
        int l;
        int i1;
        do {
            i++;
            j = random1.nextInt(this.width / 2) + this.width / 4;
            int k = random1.nextInt(this.depth / 2) + this.depth / 4;
            i1 = this.getSkyHeight(j, k) + 1;
            l = k;
            if (i == 10000) {
                this.spawnX = j;
                this.spawnY = -100;
                this.spawnZ = k;
                return;
            }
        } while ((float) i1 <= this.waterLevel);
        this.spawnX = j;
        this.spawnY = i1;
        this.spawnZ = l;
    }

    /**
     * Updates the height map for the k by l rectangle of columns starting at (i, j), scanning each
     * column down until a block with non-zero light opacity and stopping at y = 0. Example: an
     * opaque top at y 40 stores 41, and a column with no opaque block stores 1.
     */
    private void calcHeightMap(int i, int j, int k, int l) {
        for (int i1 = i; i1 < i + k; i1++) {
            for (int j1 = j; j1 < j + l; j1++) {
                int k1 = this.heightMap[i1 + j1 * this.width];
                int l1;
                for (l1 = this.height - 1; l1 > 0 && Block.lightOpacity[this.getBlockId(i1, l1, j1)] == 0; l1--)
                    ;
                this.heightMap[i1 + j1 * this.width] = l1 + 1;
                if (k1 != l1) {
                    // When the top moves, the vertical span between the old and new values is
                    // relit for this one column so sky light follows.
                    this.updateLight(i1, k1 >= l1 ? l1 : k1, j1, i1 + 1, l1 <= k1 ? k1 : l1, j1 + 1);
                }
            }

        }

    }

    /**
     * Relights the box from (i, j, k) inclusive to (l, i1, j1) exclusive with a stack-driven flood
     * fill. A popped cell gets 8 if at or above its column's height map and 0 if its opacity
     * exceeds 100. Otherwise it gets the brightest neighbour minus its opacity, at least 1, with
     * block emission as a floor. Only changed cells push neighbours, so the fill stops where light
     * is already consistent.
     */
    private void updateLight(int i, int j, int k, int l, int i1, int j1) {
        int k1 = 0;
        // positions are packed as x << 20 | y << 10 | z
        for (int l1 = i; l1 < l; l1++) {
            for (int j2 = k; j2 < j1; j2++) {
                for (int l2 = j; l2 < i1; l2++)
                    this.lightUpdateStack[k1++] = l1 << 20 | l2 << 10 | j2;

            }

        }

        while (k1 > 0) {
            int j3 = this.lightUpdateStack[--k1];
            // Ten bits per axis are unpacked, matching the packing above.
            int l3 = j3 >> 20 & 0x3ff;
            int j4 = j3 >> 10 & 0x3ff;
            int l4 = j3 & 0x3ff;
            // Cells under the height map start at 0 and borrow from neighbours below; sky-lit
            // cells keep 8 and skip that step.
            int i5 = j4 >= this.heightMap[l3 + l4 * this.width] ? 8 : 0;
            byte byte0 = this.blocks[(j4 * this.depth + l4) * this.width + l3];
            int k4;
            if ((k4 = Block.lightOpacity[byte0]) > 100) {
                i5 = 0;
            } else if (i5 < 7) {
                // Transparent blocks still cost one level per step: next to a neighbour at 8,
                // opacity 0 gives 7 and opacity 3 gives 5.
                int j5 = k4;
                if (k4 == 0)
                    j5 = 1;
                int k5;
                if (l3 > 0 && (k5 = (this.blockLight[(j4 * this.depth + l4) * this.width + (l3 - 1)] & 0xff) - j5) > i5)
                    i5 = k5;
                if (l3 < this.width - 1 && (k5 = (this.blockLight[(j4 * this.depth + l4) * this.width + (l3 + 1)] & 0xff) - j5) > i5)
                    i5 = k5;
                if (j4 > 0 && (k5 = (this.blockLight[((j4 - 1) * this.depth + l4) * this.width + l3] & 0xff) - j5) > i5)
                    i5 = k5;
                if (j4 < this.height - 1 && (k5 = (this.blockLight[((j4 + 1) * this.depth + l4) * this.width + l3] & 0xff) - j5) > i5)
                    i5 = k5;
                if (l4 > 0 && (k5 = (this.blockLight[(j4 * this.depth + (l4 - 1)) * this.width + l3] & 0xff) - j5) > i5)
                    i5 = k5;
                if (l4 < this.depth - 1 && (k5 = (this.blockLight[(j4 * this.depth + (l4 + 1)) * this.width + l3] & 0xff) - j5) > i5)
                    i5 = k5;
            }
            // A block emitting 6 stays at 6 even in the dark.
            if (i5 < Block.lightEmission[byte0])
                i5 = Block.lightEmission[byte0];
            // The box grows to include each visited cell so renderers redraw everything the fill
            // touched.
            if (l3 < i)
                i = l3;
            else if (l3 > l)
                l = l3;
            if (j4 > i1)
                i1 = j4;
            else if (j4 < j)
                j = j4;
            if (l4 < k)
                k = l4;
            else if (l4 > j1)
                j1 = l4;
            // Neighbours already exactly one lower are skipped; every other neighbour is pushed to
            // recompute, whether this cell got brighter or darker.
            if ((this.blockLight[(j4 * this.depth + l4) * this.width + l3] & 0xff) != i5) {
                this.blockLight[(j4 * this.depth + l4) * this.width + l3] = (byte) i5;
                if (l3 > 0 && (this.blockLight[(j4 * this.depth + l4) * this.width + (l3 - 1)] & 0xff) != i5 - 1)
                    this.lightUpdateStack[k1++] = l3 - 1 << 20 | j4 << 10 | l4;
                if (l3 < this.width - 1 && (this.blockLight[(j4 * this.depth + l4) * this.width + (l3 + 1)] & 0xff) != i5 - 1)
                    this.lightUpdateStack[k1++] = l3 + 1 << 20 | j4 << 10 | l4;
                if (j4 > 0 && (this.blockLight[((j4 - 1) * this.depth + l4) * this.width + l3] & 0xff) != i5 - 1)
                    this.lightUpdateStack[k1++] = l3 << 20 | j4 - 1 << 10 | l4;
                if (j4 < this.height - 1 && (this.blockLight[((j4 + 1) * this.depth + l4) * this.width + l3] & 0xff) != i5 - 1)
                    this.lightUpdateStack[k1++] = l3 << 20 | j4 + 1 << 10 | l4;
                if (l4 > 0 && (this.blockLight[(j4 * this.depth + (l4 - 1)) * this.width + l3] & 0xff) != i5 - 1)
                    this.lightUpdateStack[k1++] = l3 << 20 | j4 << 10 | l4 - 1;
                if (l4 < this.depth - 1 && (this.blockLight[(j4 * this.depth + (l4 + 1)) * this.width + l3] & 0xff) != i5 - 1)
                    this.lightUpdateStack[k1++] = l3 << 20 | j4 << 10 | l4 + 1;
            }
        }

        // Renderers get the grown box widened by one cell on each side, so a single-cell relight
        // marks its 3x3x3 surroundings.
        for (WorldRenderer worldRenderer : (ArrayList<WorldRenderer>) this.listeners) {
            worldRenderer.markBlocksDirty(i - 1, j - 1, k - 1, l + 1, i1 + 1, j1 + 1);
        }

    }

    public final void addListener(WorldRenderer worldRenderer) {
        this.listeners.add(worldRenderer);
    }

    public final void finalize() {
    }

    public final void removeListener(WorldRenderer worldRenderer) {
        this.listeners.remove(worldRenderer);
    }

    /**
     * Collects the collision boxes of the cells the given box overlaps, keeping only those that
     * intersect it. Cells outside the level sideways or below y = 0 use Block.BOUNDARY's box;
     * cells above the top within the footprint, and empty ids, add nothing.
     */
    public final ArrayList getCollidingBoxes(AABB axisalignedbb) {
        ArrayList<AABB> arraylist = new ArrayList<AABB>();
        int i = (int) axisalignedbb.minX;
        // Max bounds plus one act as exclusive limits, so a box reaching 2.3 scans cells up to 2.
        int j = (int) axisalignedbb.maxX + 1;
        int k = (int) axisalignedbb.minY;
        int l = (int) axisalignedbb.maxY + 1;
        int i1 = (int) axisalignedbb.minZ;
        int j1 = (int) axisalignedbb.maxZ + 1;
        // Casting truncates toward zero, so a minimum of -0.5 becomes 0; stepping down one
        // includes cell -1, which the box reaches.
        if (axisalignedbb.minX < 0F)
            i--;
        if (axisalignedbb.minY < 0F)
            k--;
        if (axisalignedbb.minZ < 0F)
            i1--;
        for (int k1 = i; k1 < j; k1++) {
            for (int l1 = k; l1 < l; l1++) {
                for (int i2 = i1; i2 < j1; i2++)
                    if (k1 < 0 || l1 < 0 || i2 < 0 || k1 >= this.width || l1 >= this.height || i2 >= this.depth) {
                        if (k1 < 0 || l1 < 0 || i2 < 0 || k1 >= this.width || i2 >= this.depth) {
                            AABB AABB2;
                            if ((AABB2 = Block.BOUNDARY.getCollisionBox(k1, l1, i2)) != null && axisalignedbb.intersects(AABB2))
                                arraylist.add(AABB2);
                        }
                    } else {
                        Block tile1;
                        if ((tile1 = Block.BLOCKS[this.getBlockId(k1, l1, i2)]) != null) {
                            AABB AABB1;
                            if ((AABB1 = tile1.getCollisionBox(k1, l1, i2)) != null && axisalignedbb.intersects(AABB1))
                                arraylist.add(AABB1);
                        }
                    }

            }

        }

        return arraylist;
    }

    /**
     * Swaps the ids at the two positions; each setBlock runs its own callbacks and relighting,
     * then each position's neighbours learn the id it now holds.
     */
    public final void updateBetween(int i, int j, int k, int l, int i1, int j1) {
        int k1 = this.getBlockId(i, j, k);
        int l1 = this.getBlockId(l, i1, j1);
        this.setBlock(i, j, k, l1);
        this.setBlock(l, i1, j1, k1);
        this.notifyNeighbors(i, j, k, l1);
        this.notifyNeighbors(l, i1, j1, k1);
    }

    /**
     * Returns true only if the position is in range and the id differs from the stored byte. The
     * array is written before onRemoved and onPlaced, so callbacks see the new state. Then the
     * column height, the cell's light and a 3x3x3 redraw region are updated; neighbours are not
     * notified here.
     */
    public final boolean setBlock(int x, int y, int z, int id) {
        if (x < 0 || y < 0 || z < 0 || x >= this.width || y >= this.height || z >= this.depth) {
            return false;
        }
        if (id == this.blocks[(y * this.depth + z) * this.width + x]) {
            return false;
        }
        // Clearing a rim cell in the two layers below waterLevel places sand instead; with
        // waterLevel 32 that is y 30 or 31 on the outer edges.
        if (id == 0 && (x == 0 || z == 0 || x == this.width - 1 || z == this.depth - 1)) {
            if (y >= this.waterLevel - 2 && (float) y < this.waterLevel) {
                id = Block.SAND.id;
            }
        }
        byte d = this.blocks[(y * this.depth + z) * this.width + x];
        this.blocks[(y * this.depth + z) * this.width + x] = (byte) id;
        // Id 0 has no callbacks; only real blocks get onRemoved and onPlaced.
        if (d != 0) {
            Block.BLOCKS[d].onRemoved(this, x, y, z);
        }
        if (id != 0) {
            Block.BLOCKS[id].onPlaced(this, x, y, z);
        }
        this.calcHeightMap(x, z, 1, 1);
        this.updateLight(x, y, z, x + 1, y + 1, z + 1);
        for (int i = 0; i < this.listeners.size(); i++) {
            WorldRenderer worldRenderer = (WorldRenderer) this.listeners.get(i);
            int zz = z;
            int yy = y;
            worldRenderer.markBlocksDirty(x - 1, yy - 1, zz - 1, x + 1, yy + 1, zz + 1);
        }

        return true;
    }

    /**
     * Sends neighbour updates only when setBlock changed something, so rewriting the same id
     * doesn't cascade.
     */
    public final boolean setBlockAndNotify(int i, int j, int k, int l) {
        if (this.setBlock(i, j, k, l)) {
            this.notifyNeighbors(i, j, k, l);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tells only the six face neighbours, not diagonals, that id l is now at (i, j, k);
     * out-of-range neighbours are ignored by neighborChanged.
     */
    public final void notifyNeighbors(int i, int j, int k, int l) {
        this.neighborChanged(i - 1, j, k, l);
        this.neighborChanged(i + 1, j, k, l);
        this.neighborChanged(i, j - 1, k, l);
        this.neighborChanged(i, j + 1, k, l);
        this.neighborChanged(i, j, k - 1, l);
        this.neighborChanged(i, j, k + 1, l);
    }

    /**
     * Writes and relights the cell but skips block callbacks, the height map and neighbour
     * notices; the light update still marks renderers dirty.
     */
    public final boolean setBlockNoUpdate(int x, int y, int z, int id) {
        if (x < 0 || y < 0 || z < 0 || x >= this.width || y >= this.height || z >= this.depth) {
            return false;
        }
        if (id == this.blocks[(y * this.depth + z) * this.width + x]) {
            return false;
        }
        this.blocks[(y * this.depth + z) * this.width + x] = (byte) id;
        this.updateLight(x, y, z, x + 1, y + 1, z + 1);
        return true;
    }

    /**
     * Forwards to the block at the position, if any, passing the id of the block that changed
     * beside it.
     */
    private void neighborChanged(int i, int j, int k, int l) {
        if (i < 0 || j < 0 || k < 0 || i >= this.width || j >= this.height || k >= this.depth) {
            return;
        }
        Block tile;
        if ((tile = Block.BLOCKS[this.blocks[(j * this.depth + k) * this.width + i]]) != null)
            tile.onNeighborChanged(this, i, j, k, l);
    }

    /**
     * Outside the level counts as bright; inside, a light level above 3 is bright.
     */
    public final boolean isBrightAt(int i, int j, int k) {
        if (i < 0 || j < 0 || k < 0 || i >= this.width || j >= this.height || k >= this.depth)
            return true;
        Level _tmp = this;
        int l = j;
        int k1 = i;
        if (k1 < 0 || (l < 0 || (k < 0 || (k1 >= _tmp.width || (l >= _tmp.height || k >= _tmp.depth)))))
            return false;
        return _tmp.blockLight[(l * _tmp.depth + k) * _tmp.width + k1] > 3;
    }

    /**
     * Out-of-range reads as 0, which callers treat as empty; masking turns the signed byte back
     * into 0..255.
     */
    public final int getBlockId(int i, int j, int k) {
        if (i < 0 || j < 0 || k < 0 || i >= this.width || j >= this.height || k >= this.depth) {
            return 0;
        } else {
            return this.blocks[(j * this.depth + k) * this.width + i] & 255;
        }
    }

    /**
     * True only for a registered block that reports itself opaque; empty and out-of-range cells
     * give false.
     */
    public final boolean isSolidBlock(int i, int j, int k) {
        Block tile;
        if ((tile = Block.BLOCKS[this.getBlockId(i, j, k)]) == null)
            return false;
        return tile.isOpaque();
    }

    /**
     * Before onUpdate the position is copied into renderOffset, so afterwards renderOffset holds
     * where the entity was and pos where it is. The grid uses the former to find the cell it is
     * listed in.
     */
    public final void tickEntities() {
        EntityGrid entityGrid = this.entityManager;
        for (int i = 0; i < entityGrid.entities.size(); ++i) {
            Entity e = (Entity) entityGrid.entities.get(i);
            e.renderOffsetX = e.posX;
            e.renderOffsetY = e.posY;
            e.renderOffsetZ = e.posZ;
            e.onUpdate();
            ++e.ticksExisted;
            if (e.isDead) {
                // Stepping i back keeps the loop from skipping the entity that slides into this
                // index.
                entityGrid.entities.remove(i--);
                entityGrid.startCell.getCell(e.renderOffsetX, e.renderOffsetY, e.renderOffsetZ).remove(e);
            } else {
                // Cells are 16 units wide, so moving from x 15.9 to 16.1 changes cell 0 to 1 and
                // triggers a move; moves within a cell skip the grid lookups.
                int oldX = (int) (e.renderOffsetX / 16F);
                int oldY = (int) (e.renderOffsetY / 16F);
                int oldZ = (int) (e.renderOffsetZ / 16F);
                int entityX = (int) (e.posX / 16F);
                int entityY = (int) (e.posY / 16F);
                int entityZ = (int) (e.posZ / 16F);
                if (oldX != entityX || oldY != entityY || oldZ != entityZ) {
                    Entity entity = e;
                    EntityGrid entityGrid1 = entityGrid;
                    CellIndex oldCell = entityGrid.startCell.getCell(entity.renderOffsetX, entity.renderOffsetY, entity.renderOffsetZ);
                    CellIndex entityCell = entityGrid1.endCell.getCell(entity.posX, entity.posY, entity.posZ);
                    if (!oldCell.equals(entityCell)) {
                        oldCell.remove(entity);
                        entityCell.add(entity);
                    }
                }
            }
        }

    }

    /**
     * One world tick: up to maxPendingTicks queued entries, then a batch of random block ticks
     * proportional to the level's volume.
     */
    public final void tickUpdates() {
        ++this.tickCount;
        // i and j become the bit counts of width and depth (256 gives 8), used to split one random
        // number into x, z and y. The masks reach every cell only when each dimension is a power
        // of two.
        int i = 1;
        int j = 1;
        for (; 1 << i < this.width; ++i) ;
        while (1 << j < this.depth) ++j;
        int k = this.depth - 1;
        int l = this.width - 1;
        int i1 = this.height - 1;
        int j1;
        if ((j1 = this.pendingTicks.size()) > this.maxPendingTicks) j1 = this.maxPendingTicks;
        for (int k1 = 0; k1 < j1; k1++) {
            // Delayed entries go to the back with one less delay, so an entry scheduled with delay
            // 5 fires the sixth time it is dequeued.
            TickEntry nextTickEntry = (TickEntry) this.pendingTicks.remove(0);
            if (nextTickEntry.delay > 0) {
                --nextTickEntry.delay;
                this.pendingTicks.add(nextTickEntry);
            } else {
                int x = nextTickEntry.x;
                int y = nextTickEntry.y;
                int z = nextTickEntry.z;
                byte byte0;
                // The tick fires only if the cell still holds the scheduled id; a replaced or
                // removed block drops the entry, and id 0 never ticks.
                if (x >= 0 && y >= 0 && z >= 0 && x < this.width && y < this.height && z < this.depth && (byte0 = this.blocks[(nextTickEntry.y * this.depth + nextTickEntry.z) * this.width + nextTickEntry.x]) == nextTickEntry.blockId && byte0 > 0) {
                    Block.BLOCKS[byte0].tick(this, nextTickEntry.x, nextTickEntry.y, nextTickEntry.z, this.random);
                }
            }
        }

        // Example: 256 x 64 x 256 = 4194304 cells gives 20971 random ticks, with 104 carried to
        // the next call.
        this.tickAccumulator += this.width * this.depth * this.height;
        int l1 = this.tickAccumulator / 200;
        this.tickAccumulator -= l1 * 200;
        // random block ticks: a linear congruential generator picks the packed x, z and y
        for (int j2 = 0; j2 < l1; j2++) {
            // Int arithmetic wraps here; the low two bits are dropped before slicing.
            this.randomSeed = this.randomSeed * 3 + 0x3c6ef35f;
            int k2 = this.randomSeed >> 2;
            // x comes from the low bits, z from the next j bits and y from the bits above; the
            // masks keep each in range even when the shifted value is negative.
            int i3 = k2 & l;
            int j3 = k2 >> i & k;
            int k3 = k2 >> i + j & i1;
            byte tileToTick = this.blocks[(k3 * this.depth + j3) * this.width + i3];
            // Only ids flagged in randomTicks react.
            if (Block.randomTicks[tileToTick])
                Block.BLOCKS[tileToTick].tick(this, i3, k3, j3, this.random);
        }

    }

    /**
     * Counts entities that are instances of the class or any subclass.
     */
    public final int countEntities(Class oclass) {
        int i = 0;
        for (int j = 0; j < this.entityManager.entities.size(); j++)
            if (oclass.isAssignableFrom(this.entityManager.entities.get(j).getClass()))
                i++;

        return i;
    }

    /**
     * Two below waterLevel, matching the rim band that setBlock fills with sand.
     */
    public final float getWaterBottom() {
        return this.waterLevel - 2;
    }

    public final float getWaterLevel() {
        return this.waterLevel;
    }

    /**
     * Scans the cells the box touches, clamped to the level, and returns true at the first
     * registered block whose material is anything but Material.AIR. Cells outside the level never
     * count.
     */
    public final boolean containsLiquid(AABB axisalignedbb) {
        int i = (int) axisalignedbb.minX;
        int j = (int) axisalignedbb.maxX + 1;
        int k = (int) axisalignedbb.minY;
        int l = (int) axisalignedbb.maxY + 1;
        int i1 = (int) axisalignedbb.minZ;
        int j1 = (int) axisalignedbb.maxZ + 1;
        if (axisalignedbb.minX < 0F)
            i--;
        if (axisalignedbb.minY < 0F)
            k--;
        if (axisalignedbb.minZ < 0F)
            i1--;
        if (i < 0)
            i = 0;
        if (k < 0)
            k = 0;
        if (i1 < 0)
            i1 = 0;
        if (j > this.width)
            j = this.width;
        if (l > this.height)
            l = this.height;
        if (j1 > this.depth)
            j1 = this.depth;
        for (int i2 = i; i2 < j; i2++) {
            for (int j2 = k; j2 < l; j2++) {
                for (int k2 = i1; k2 < j1; k2++) {
                    Block tile;
                    if ((tile = Block.BLOCKS[this.getBlockId(i2, j2, k2)]) != null && tile.getMaterial() != Material.AIR)
                        return true;
                }

            }

        }

        return false;
    }

    /**
     * Uses the same range and clamping as containsLiquid but needs an exact material match; empty
     * cells never match, even for Material.AIR.
     */
    public final boolean containsMaterial(AABB axisalignedbb, Material material) {
        int i = (int) axisalignedbb.minX;
        int j = (int) axisalignedbb.maxX + 1;
        int k = (int) axisalignedbb.minY;
        int l = (int) axisalignedbb.maxY + 1;
        int i1 = (int) axisalignedbb.minZ;
        int j1 = (int) axisalignedbb.maxZ + 1;
        if (axisalignedbb.minX < 0F)
            i--;
        if (axisalignedbb.minY < 0F)
            k--;
        if (axisalignedbb.minZ < 0F)
            i1--;
        if (i < 0)
            i = 0;
        if (k < 0)
            k = 0;
        if (i1 < 0)
            i1 = 0;
        if (j > this.width)
            j = this.width;
        if (l > this.height)
            l = this.height;
        if (j1 > this.depth)
            j1 = this.depth;
        for (int i2 = i; i2 < j; i2++) {
            for (int j2 = k; j2 < l; j2++) {
                for (int k2 = i1; k2 < j1; k2++) {
                    Block tile;
                    if ((tile = Block.BLOCKS[this.getBlockId(i2, j2, k2)]) != null && tile.getMaterial() == material)
                        return true;
                }

            }

        }

        return false;
    }

    /**
     * The delay comes from the block's tick rate; id 0 gets delay zero and is discarded when due.
     */
    public final void scheduleTick(int i, int j, int k, int l) {
        TickEntry nextTickEntry = new TickEntry(i, j, k, l);
        if (l > 0)
            nextTickEntry.delay = Block.BLOCKS[l].getTickRate();
        this.pendingTicks.add(nextTickEntry);
    }

    /**
     * True when no entity's box overlaps the given one; no entity is excluded.
     */
    public final boolean isUnobstructed(AABB axisalignedbb) {
        if (this.entityManager.getEntities(null, axisalignedbb).size() == 0)
            return true;
        return false;
    }

    public final List getEntities(Entity entity, AABB bb) {
        return this.entityManager.getEntities(entity, bb);
    }

    /**
     * Tests only the eight corners of a cube of half-size radius around the point, not its faces
     * or interior.
     */
    public final boolean isInsideSolid(float x, float y, float z, float radius) {

        if (this.isSolidAt(x - radius, y - radius, z - radius) || this.isSolidAt(x - radius, y - radius, z + radius) || this.isSolidAt(x - radius, y + radius, z - radius) || this.isSolidAt(x - radius, y + radius, z + radius) || this.isSolidAt(x + radius, y - radius, z - radius) || this.isSolidAt(x + radius, y - radius, z + radius) || this.isSolidAt(x + radius, y + radius, z - radius) || this.isSolidAt(x + radius, y + radius, z + radius))
            return true;

        return false;
    }

    /**
     * Coordinates are truncated to ints; out-of-range points read as empty and so are not solid.
     */
    private boolean isSolidAt(float x, float y, float z) {
        int tile;
        if ((tile = this.getBlockId((int) x, (int) y, (int) z)) > 0 && Block.BLOCKS[tile].isOpaque())
            return true;
        return false;
    }

    /**
     * Scans down from the top while the cell below is empty or holds a block whose material is not
     * Material.AIR. Returns one above the first block with Material.AIR, or 0 if none.
     */
    private int getSkyHeight(int x, int z) {
        int i;
        for (i = this.height; (this.getBlockId(x, i - 1, z) == 0 || Block.BLOCKS[this.getBlockId(x, i - 1, z)].getMaterial() != Material.AIR) && i > 0; i--)
            ;
        return i;
    }

    public final void setSpawn(int x, int y, int z, float r) {
        this.spawnX = x;
        this.spawnY = y;
        this.spawnZ = z;
        this.spawnRotation = r;
    }

    public final float getLightBrightness(int x, int y, int z) {
        // Out-of-range positions are fully dark; in range, the stored level 0..8 indexes
        // lightRamp.
        return x < 0 || y < 0 || z < 0 || x >= this.width || y >= this.height || z >= this.depth ? 0F : lightRamp[this.blockLight[(y * this.depth + z) * this.width + x]];
    }

    /**
     * Empty and out-of-range cells both report Material.AIR.
     */
    public final Material getMaterial(int i, int j, int k) {
        int l;
        if ((l = this.getBlockId(i, j, k)) == 0)
            return Material.AIR;
        else
            return Block.BLOCKS[l].getMaterial();
    }

    /**
     * True only for a registered block whose material is Material.LIQUID.
     */
    public final boolean isLiquidAt(int x, int y, int z) {
        int tile;
        if ((tile = this.getBlockId(x, y, z)) > 0 && Block.BLOCKS[tile].getMaterial() == Material.LIQUID)
            return true;
        return false;
    }

    /**
     * Walks from `from` toward `to` one cell boundary at a time for at most 21 steps, returning
     * the first hit a block's own clip reports. The start cell is never tested, and the end cell
     * is tested when entered, after which the walk returns null. `from` is advanced in place, so
     * callers needing the start point must pass a copy.
     */
    public final HitResult clip(Vec3 from, Vec3 to) {
        if (Float.isNaN(from.x) || Float.isNaN(from.y) || Float.isNaN(from.z))
            return null;
        if (Float.isNaN(to.x) || Float.isNaN(to.y) || Float.isNaN(to.z))
            return null;
        // computedFaceHit, i1 and j1 hold the end cell; targetX, targetY and targetZ the current
        // one.
        int computedFaceHit = (int) Math.floor(to.x);
        int i1 = (int) Math.floor(to.y);
        int j1 = (int) Math.floor(to.z);
        int targetX = (int) Math.floor(from.x);
        int targetY = (int) Math.floor(from.y);
        int targetZ = (int) Math.floor(from.z);
        int remainingTests = 20;
        while (remainingTests-- >= 0) {
            float f;
            if (Float.isNaN(from.x) || Float.isNaN(from.y) || Float.isNaN(from.z))
                return null;
            if (targetX == computedFaceHit && targetY == i1 && targetZ == j1)
                return null;
            // 999 marks an axis with no boundary to cross because the current and end cells
            // already agree on it.
            f = 999F;
            float f1 = 999F;
            float f2 = 999F;
            // The next plane is the current cell's far edge when moving up an axis and its near
            // edge when moving down.
            if (computedFaceHit > targetX)
                f = (float) targetX + 1.0F;
            if (computedFaceHit < targetX)
                f = targetX;
            if (i1 > targetY)
                f1 = (float) targetY + 1.0F;
            if (i1 < targetY)
                f1 = targetY;
            if (j1 > targetZ)
                f2 = (float) targetZ + 1.0F;
            if (j1 < targetZ)
                f2 = targetZ;
            float tx = 999F;
            float ty = 999F;
            float tz = 999F;
            // Deltas use the advanced start, so each t is a fraction of the remaining segment:
            // from x 0.5 to 2.5 gives tx = (1 - 0.5) / 2 = 0.25, moving from.x to 1.
            float dx = to.x - from.x;
            float dy = to.y - from.y;
            float dz = to.z - from.z;
            if (f != 999F)
                tx = (f - from.x) / dx;
            if (f1 != 999F)
                ty = (f1 - from.y) / dy;
            if (f2 != 999F)
                tz = (f2 - from.z) / dz;
            // Face codes: 0/1 for y, 2/3 for z, 4/5 for x, the odd code meaning the ray moves
            // toward smaller coordinates.
            int hitFace = 0;
            // The smallest fraction is the first plane reached; a tie with x goes to y or z.
            if (tx < ty && tx < tz) {
                if (computedFaceHit > targetX)
                    hitFace = 4;
                else
                    hitFace = 5;
                from.x = f;
                from.y += dy * tx;
                from.z += dz * tx;
            } else if (ty < tz) {
                if (i1 > targetY)
                    hitFace = 0;
                else
                    hitFace = 1;
                from.x += dx * ty;
                from.y = f1;
                from.z += dz * ty;
            } else {
                if (j1 > targetZ)
                    hitFace = 2;
                else
                    hitFace = 3;
                from.x += dx * tz;
                from.y += dy * tz;
                from.z = f2;
            }
            Vec3 vec3d2 = new Vec3(from.x, from.y, from.z);
            // Flooring a point on a low edge gives the cell being left, so when moving down an
            // axis the index steps back one to the cell entered.
            targetX = (int) (vec3d2.x = (float) Math.floor(from.x));
            if (hitFace == 5) {
                targetX--;
                vec3d2.x++;
            }
            targetY = (int) (vec3d2.y = (float) Math.floor(from.y));
            if (hitFace == 1) {
                targetY--;
                vec3d2.y++;
            }
            targetZ = (int) (vec3d2.z = (float) Math.floor(from.z));
            if (hitFace == 3) {
                targetZ--;
                vec3d2.z++;
            }
            int clipTile = this.getBlockId(targetX, targetY, targetZ);
            Block tile = Block.BLOCKS[clipTile];
            // Id 0 cells and blocks whose material is not Material.AIR are passed through.
            if (clipTile <= 0 || !(tile.getMaterial() == Material.AIR))
                continue;

            if (tile.isFullCube()) {
                HitResult hr;
                if ((hr = tile.clip(targetX, targetY, targetZ, from, to)) != null)
                    return hr;
                continue;
            }
            HitResult hr;
            if ((hr = tile.clip(targetX, targetY, targetZ, from, to)) != null) {
                return hr;
            }
        }

        return null;
    }

    /**
     * Tries to grow a tree of 4 to 6 logs with its base at (tileX, tileY, tileZ). Every cell it
     * needs must be inside the level and empty, the block below must be grass and the tree must
     * fit under the top. Then the grass becomes dirt, four leaf layers go in and the trunk is
     * written last, replacing leaves in its path.
     */
    public final boolean growTree(int tileX, int tileY, int tileZ) {
        int treeHeight = this.random.nextInt(3) + 4;
        boolean treeClear = true;
        // Clearance radius is 0 at the base, 1 up the trunk and 2 for the top three layers; x here
        // counts layers in y.
        for (int x = tileY; x <= tileY + 1 + treeHeight; x++) {
            int radius = 1;
            if (x == tileY)
                radius = 0;
            if (x >= (tileY + 1 + treeHeight) - 2)
                radius = 2;
            for (int x2 = tileX - radius; x2 <= tileX + radius && treeClear; x2++) {
                for (int z = tileZ - radius; z <= tileZ + radius && treeClear; z++) {
                    if (x2 >= 0 && x >= 0 && z >= 0 && x2 < this.width && x < this.height && z < this.depth) {
                        int block = this.blocks[(x * this.depth + z) * this.width + x2] & 255;
                        if (block != 0)
                            treeClear = false;
                    } else {
                        treeClear = false;
                    }
                }

            }

        }

        if (!treeClear)
            return false;
        else if ((this.blocks[((tileY - 1) * this.depth + tileZ) * this.width + tileX] & 0xff) == Block.GRASS.id && tileY < this.height - treeHeight - 1) {
            this.setBlockAndNotify(tileX, tileY - 1, tileZ, Block.DIRT.id);
            for (int i1 = (tileY - 3) + treeHeight; i1 <= tileY + treeHeight; i1++) {
                // j1 runs -3..0 up the leaf layers and integer division gives radius 2, 2, 1, 1;
                // height 5 at y 10 puts leaves on y 12..15 around a trunk on y 10..14.
                int j1 = i1 - (tileY + treeHeight);
                int k1 = 1 - j1 / 2;
                for (int i2 = tileX - k1; i2 <= tileX + k1; i2++) {
                    int j2 = i2 - tileX;
                    for (int k2 = tileZ - k1; k2 <= tileZ + k1; k2++) {
                        int k = k2 - tileZ;
                        // Corner cells are placed only on a coin flip and never on the top layer;
                        // the random call happens only for corners.
                        if (Math.abs(j2) != k1 || Math.abs(k) != k1 || this.random.nextInt(2) != 0 && j1 != 0)
                            this.setBlockAndNotify(i2, i1, k2, Block.LEAVES.id);
                    }

                }

            }

            for (int i2 = 0; i2 < treeHeight; i2++) {
                this.setBlockAndNotify(tileX, tileY + i2, tileZ, Block.LOG.id);
            }
            return true;
        } else {
            return false;
        }
    }

    public final Entity getCamera() {
        return this.camera;
    }

    /**
     * Sets renderOffset to the spawn position so the first tickEntities compares against where the
     * entity was added.
     */
    public final void addEntity(Entity e) {
        EntityGrid entityGrid;
        Entity entity = e;
        EntityGrid entityGrid2 = entityGrid = this.entityManager;
        entityGrid.entities.add(entity);
        entityGrid2.startCell.getCell(entity.posX, entity.posY, entity.posZ).add(entity);
        entity.renderOffsetX = entity.posX;
        entity.renderOffsetY = entity.posY;
        entity.renderOffsetZ = entity.posZ;
        Level _tmp = this;
        e.world = this;
    }

    /**
     * The cell is looked up from renderOffset rather than the current position.
     */
    public final void removeEntity(Entity e) {
        EntityGrid entityGrid;
        (entityGrid = this.entityManager).startCell.getCell(e.renderOffsetX, e.renderOffsetY, e.renderOffsetZ).remove(e);
        entityGrid.entities.remove(e);
    }

    /**
     * Clears every in-range block whose centre lies within radius l of (i, j, k) and allows it,
     * then damages entities by distance. Each cleared block gets onFallenUpon with 0.3 first and
     * drop afterwards, through the block reference read before clearing.
     */
    public final void explode(Entity entity, float i, float j, float k, float l) {
        int minX = (int) (i - l - 1.0F);
        int maxX = (int) (i + l + 1.0F);
        int minY = (int) (j - l - 1.0F);
        int maxY = (int) (j + l + 1.0F);
        int minZ = (int) (k - l - 1.0F);
        int maxZ = (int) (k + l + 1.0F);
        for (int x = minX; x < maxX; x++) {
            for (int y = maxY - 1; y >= minY; y--) {
                for (int z = minZ; z < maxZ; z++) {
                    float dx;
                    // Distance is measured to cell centres: with radius 2, a centre 1.9 away is
                    // cleared and one 2.0 away is kept.
                    float f6 = (dx = (float) x + 0.5F - i) * dx;
                    float dy;
                    float f7 = (dy = (float) y + 0.5F - j) * dy;
                    float dz;
                    float f8 = (dz = (float) z + 0.5F - k) * dz;
                    int tile;
                    if (x >= 0 && y >= 0 && z >= 0 && x < this.width && y < this.height && z < this.depth && f6 + f7 + f8 < l * l && (tile = this.getBlockId(x, y, z)) > 0 && Block.BLOCKS[tile].canDropFromExplosion()) {
                        Block.BLOCKS[tile].onFallenUpon(this, x, y, z, 0.3F);
                        this.setBlockAndNotify(x, y, z, 0);
                        Block.BLOCKS[tile].drop(this, x, y, z);
                    }
                }

            }

        }

        EntityGrid entityGrid = this.entityManager;
        float f5 = maxZ;
        float f6 = maxY;
        float f7 = maxX;
        float f8 = minZ;
        float f9 = minY;
        float f10 = minX;
        Entity excluded = null;
        EntityGrid entityGrid1 = entityGrid;
        // The grid's shared scratch list is cleared and reused to collect entities in the
        // block-aligned box.
        entityGrid.scratchList.clear();
        List needsUpdating = entityGrid1.collectEntities(null, f10, f9, f8, f7, f6, f5, entityGrid1.scratchList);
        for (int i5 = 0; i5 < needsUpdating.size(); i5++) {
            Entity entity1 = (Entity) needsUpdating.get(i5);
            float dx = entity1.posX - i;
            float dy = entity1.posY - j;
            float dz = entity1.posZ - k;
            float distance;
            if ((distance = MathHelper.sqrt(dx * dx + dy * dy + dz * dz) / l) <= 1.0F) {
                // Damage falls from 16 at the centre to 1 at the edge; half the radius gives 0.5 *
                // 15 + 1 = 8.5, truncated to 8, and entities beyond the radius take none.
                int damageAmount = (int) ((1.0F - distance) * 15F + 1.0F);
                entity1.damageEntity(entity, damageAmount);
            }
        }
    }

    /**
     * Returns the first entity in list order that is an instance of the class or a subclass, or
     * null.
     */
    public final Entity findEntity(Class oclass) {
        Object obj = null;
        for (int i = 0; i < this.entityManager.entities.size(); i++)
            if (oclass.isAssignableFrom((obj = this.entityManager.entities.get(i)).getClass()))
                return (Entity) obj;

        return null;
    }

    /**
     * Reads column x = i, z = j with no bounds check, so coordinates must be in range.
     */
    public final int getHeight(int i, int j) {
        return this.heightMap[i + j * this.width];
    }
}
