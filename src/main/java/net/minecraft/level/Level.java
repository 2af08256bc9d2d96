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
     * Installs a world of the given width, height and depth over the given array, whose length
     * must be width * height * depth. Light starts at zero and is rebuilt by calcHeightMap.
     * Existing renderers rebuild before load replaces the listener list, and queued ticks are
     * dropped.
     */
    public final void setData(int width, int height, int depth, byte[] blocks) {
        this.width = width;
        this.depth = depth;
        this.height = height;
        this.blocks = blocks;
        this.blockLight = new byte[blocks.length];
        this.heightMap = new int[width * depth];
        Arrays.fill(this.heightMap, this.height);
        this.calcHeightMap(0, 0, width, depth);
        for (int i = 0; i < this.listeners.size(); i++)
            ((WorldRenderer) this.listeners.get(i)).rebuild();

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
            l = random1.nextInt(this.depth / 2) + this.depth / 4;
            i1 = this.getSkyHeight(j, l) + 1;
            if (i == 10000) {
                this.spawnX = j;
                this.spawnY = -100;
                this.spawnZ = l;
                return;
            }
        } while ((float) i1 <= this.waterLevel);
        this.spawnX = j;
        this.spawnY = i1;
        this.spawnZ = l;
    }

    /**
     * Updates the height map for the w by d rectangle of columns starting at (x0, z0), scanning
     * each column down until a block with non-zero light opacity and stopping at y = 0. Example: an
     * opaque top at y 40 stores 41, and a column with no opaque block stores 1.
     */
    private void calcHeightMap(int x0, int z0, int w, int d) {
        for (int x = x0; x < x0 + w; x++) {
            for (int z = z0; z < z0 + d; z++) {
                int oldHeight = this.heightMap[x + z * this.width];
                int y;
                for (y = this.height - 1; y > 0 && Block.lightOpacity[this.getBlockId(x, y, z)] == 0; y--)
                    ;
                this.heightMap[x + z * this.width] = y + 1;
                if (oldHeight != y) {
                    // When the top moves, the vertical span between the old and new values is
                    // relit for this one column so sky light follows.
                    this.updateLight(x, oldHeight >= y ? y : oldHeight, z, x + 1, y <= oldHeight ? oldHeight : y, z + 1);
                }
            }

        }

    }

    /**
     * Relights the box from (x0, y0, z0) inclusive to (x1, y1, z1) exclusive with a stack-driven
     * flood fill. A popped cell gets 8 if at or above its column's height map and 0 if its opacity
     * exceeds 100. Otherwise it gets the brightest neighbour minus its opacity, at least 1, with
     * block emission as a floor. Only changed cells push neighbours, so the fill stops where light
     * is already consistent.
     */
    private void updateLight(int x0, int y0, int z0, int x1, int y1, int z1) {
        int stackSize = 0;
        // positions are packed as x << 20 | y << 10 | z
        for (int x = x0; x < x1; x++) {
            for (int z = z0; z < z1; z++) {
                for (int y = y0; y < y1; y++)
                    this.lightUpdateStack[stackSize++] = x << 20 | y << 10 | z;

            }

        }

        while (stackSize > 0) {
            int packed = this.lightUpdateStack[--stackSize];
            // Ten bits per axis are unpacked, matching the packing above.
            int x = packed >> 20 & 0x3ff;
            int y = packed >> 10 & 0x3ff;
            int z = packed & 0x3ff;
            // Cells under the height map start at 0 and borrow from neighbours below; sky-lit
            // cells keep 8 and skip that step.
            int light = y >= this.heightMap[x + z * this.width] ? 8 : 0;
            byte id = this.blocks[(y * this.depth + z) * this.width + x];
            int opacity;
            if ((opacity = Block.lightOpacity[id]) > 100) {
                light = 0;
            } else if (light < 7) {
                // Transparent blocks still cost one level per step: next to a neighbour at 8,
                // opacity 0 gives 7 and opacity 3 gives 5.
                int cost = opacity;
                if (opacity == 0)
                    cost = 1;
                int neighbor;
                if (x > 0 && (neighbor = (this.blockLight[(y * this.depth + z) * this.width + (x - 1)] & 0xff) - cost) > light)
                    light = neighbor;
                if (x < this.width - 1 && (neighbor = (this.blockLight[(y * this.depth + z) * this.width + (x + 1)] & 0xff) - cost) > light)
                    light = neighbor;
                if (y > 0 && (neighbor = (this.blockLight[((y - 1) * this.depth + z) * this.width + x] & 0xff) - cost) > light)
                    light = neighbor;
                if (y < this.height - 1 && (neighbor = (this.blockLight[((y + 1) * this.depth + z) * this.width + x] & 0xff) - cost) > light)
                    light = neighbor;
                if (z > 0 && (neighbor = (this.blockLight[(y * this.depth + (z - 1)) * this.width + x] & 0xff) - cost) > light)
                    light = neighbor;
                if (z < this.depth - 1 && (neighbor = (this.blockLight[(y * this.depth + (z + 1)) * this.width + x] & 0xff) - cost) > light)
                    light = neighbor;
            }
            // A block emitting 6 stays at 6 even in the dark.
            if (light < Block.lightEmission[id])
                light = Block.lightEmission[id];
            // The box grows to include each visited cell so renderers redraw everything the fill
            // touched.
            if (x < x0)
                x0 = x;
            else if (x > x1)
                x1 = x;
            if (y > y1)
                y1 = y;
            else if (y < y0)
                y0 = y;
            if (z < z0)
                z0 = z;
            else if (z > z1)
                z1 = z;
            // Neighbours already exactly one lower are skipped; every other neighbour is pushed to
            // recompute, whether this cell got brighter or darker.
            if ((this.blockLight[(y * this.depth + z) * this.width + x] & 0xff) != light) {
                this.blockLight[(y * this.depth + z) * this.width + x] = (byte) light;
                if (x > 0 && (this.blockLight[(y * this.depth + z) * this.width + (x - 1)] & 0xff) != light - 1)
                    this.lightUpdateStack[stackSize++] = x - 1 << 20 | y << 10 | z;
                if (x < this.width - 1 && (this.blockLight[(y * this.depth + z) * this.width + (x + 1)] & 0xff) != light - 1)
                    this.lightUpdateStack[stackSize++] = x + 1 << 20 | y << 10 | z;
                if (y > 0 && (this.blockLight[((y - 1) * this.depth + z) * this.width + x] & 0xff) != light - 1)
                    this.lightUpdateStack[stackSize++] = x << 20 | y - 1 << 10 | z;
                if (y < this.height - 1 && (this.blockLight[((y + 1) * this.depth + z) * this.width + x] & 0xff) != light - 1)
                    this.lightUpdateStack[stackSize++] = x << 20 | y + 1 << 10 | z;
                if (z > 0 && (this.blockLight[(y * this.depth + (z - 1)) * this.width + x] & 0xff) != light - 1)
                    this.lightUpdateStack[stackSize++] = x << 20 | y << 10 | z - 1;
                if (z < this.depth - 1 && (this.blockLight[(y * this.depth + (z + 1)) * this.width + x] & 0xff) != light - 1)
                    this.lightUpdateStack[stackSize++] = x << 20 | y << 10 | z + 1;
            }
        }

        // Renderers get the grown box widened by one cell on each side, so a single-cell relight
        // marks its 3x3x3 surroundings.
        for (WorldRenderer worldRenderer : (ArrayList<WorldRenderer>) this.listeners) {
            worldRenderer.markBlocksDirty(x0 - 1, y0 - 1, z0 - 1, x1 + 1, y1 + 1, z1 + 1);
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
                            AABB boundary;
                            if ((boundary = Block.BOUNDARY.getCollisionBox(k1, l1, i2)) != null && axisalignedbb.intersects(boundary))
                                arraylist.add(boundary);
                        }
                    } else {
                        Block tile1;
                        if ((tile1 = Block.BLOCKS[this.getBlockId(k1, l1, i2)]) != null) {
                            AABB cellBox;
                            if ((cellBox = tile1.getCollisionBox(k1, l1, i2)) != null && axisalignedbb.intersects(cellBox))
                                arraylist.add(cellBox);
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
    public final void updateBetween(int x, int y, int z, int x2, int y2, int z2) {
        int id = this.getBlockId(x, y, z);
        int id2 = this.getBlockId(x2, y2, z2);
        this.setBlock(x, y, z, id2);
        this.setBlock(x2, y2, z2, id);
        this.notifyNeighbors(x, y, z, id2);
        this.notifyNeighbors(x2, y2, z2, id);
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
            worldRenderer.markBlocksDirty(x - 1, y - 1, z - 1, x + 1, y + 1, z + 1);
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
    public final boolean isBrightAt(int x, int y, int z) {
        if (x < 0 || y < 0 || z < 0 || x >= this.width || y >= this.height || z >= this.depth)
            return true;
        return this.blockLight[(y * this.depth + z) * this.width + x] > 3;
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
                    CellIndex oldCell = entityGrid.startCell.getCell(e.renderOffsetX, e.renderOffsetY, e.renderOffsetZ);
                    CellIndex entityCell = entityGrid.endCell.getCell(e.posX, e.posY, e.posZ);
                    if (!oldCell.equals(entityCell)) {
                        oldCell.remove(e);
                        entityCell.add(e);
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
    public final void scheduleTick(int x, int y, int z, int id) {
        TickEntry entry = new TickEntry(x, y, z, id);
        if (id > 0)
            entry.delay = Block.BLOCKS[id].getTickRate();
        this.pendingTicks.add(entry);
    }

    /**
     * True when no entity's box overlaps the given one; no entity is excluded.
     */
    public final boolean isUnobstructed(AABB box) {
        if (this.entityManager.getEntities(null, box).size() == 0)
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
        // endX, endY and endZ hold the end cell; targetX, targetY and targetZ the current one.
        int endX = (int) Math.floor(to.x);
        int endY = (int) Math.floor(to.y);
        int endZ = (int) Math.floor(to.z);
        int targetX = (int) Math.floor(from.x);
        int targetY = (int) Math.floor(from.y);
        int targetZ = (int) Math.floor(from.z);
        int remainingTests = 20;
        while (remainingTests-- >= 0) {
            float f;
            if (Float.isNaN(from.x) || Float.isNaN(from.y) || Float.isNaN(from.z))
                return null;
            if (targetX == endX && targetY == endY && targetZ == endZ)
                return null;
            // 999 marks an axis with no boundary to cross because the current and end cells
            // already agree on it.
            f = 999F;
            float f1 = 999F;
            float f2 = 999F;
            // The next plane is the current cell's far edge when moving up an axis and its near
            // edge when moving down.
            if (endX > targetX)
                f = (float) targetX + 1.0F;
            if (endX < targetX)
                f = targetX;
            if (endY > targetY)
                f1 = (float) targetY + 1.0F;
            if (endY < targetY)
                f1 = targetY;
            if (endZ > targetZ)
                f2 = (float) targetZ + 1.0F;
            if (endZ < targetZ)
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
                if (endX > targetX)
                    hitFace = 4;
                else
                    hitFace = 5;
                from.x = f;
                from.y += dy * tx;
                from.z += dz * tx;
            } else if (ty < tz) {
                if (endY > targetY)
                    hitFace = 0;
                else
                    hitFace = 1;
                from.x += dx * ty;
                from.y = f1;
                from.z += dz * ty;
            } else {
                if (endZ > targetZ)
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
        // Clearance radius is 0 at the base, 1 up the trunk and 2 for the top three layers.
        for (int y = tileY; y <= tileY + 1 + treeHeight; y++) {
            int radius = 1;
            if (y == tileY)
                radius = 0;
            if (y >= (tileY + 1 + treeHeight) - 2)
                radius = 2;
            for (int x = tileX - radius; x <= tileX + radius && treeClear; x++) {
                for (int z = tileZ - radius; z <= tileZ + radius && treeClear; z++) {
                    if (x >= 0 && y >= 0 && z >= 0 && x < this.width && y < this.height && z < this.depth) {
                        int id = this.blocks[(y * this.depth + z) * this.width + x] & 255;
                        if (id != 0)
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
            for (int y = (tileY - 3) + treeHeight; y <= tileY + treeHeight; y++) {
                // layer runs -3..0 up the leaf layers and integer division gives radius 2, 2, 1, 1;
                // height 5 at y 10 puts leaves on y 12..15 around a trunk on y 10..14.
                int layer = y - (tileY + treeHeight);
                int radius = 1 - layer / 2;
                for (int x = tileX - radius; x <= tileX + radius; x++) {
                    int dx = x - tileX;
                    for (int z = tileZ - radius; z <= tileZ + radius; z++) {
                        int dz = z - tileZ;
                        // Corner cells are placed only on a coin flip and never on the top layer;
                        // the random call happens only for corners.
                        if (Math.abs(dx) != radius || Math.abs(dz) != radius || this.random.nextInt(2) != 0 && layer != 0)
                            this.setBlockAndNotify(x, y, z, Block.LEAVES.id);
                    }

                }

            }

            for (int i = 0; i < treeHeight; i++) {
                this.setBlockAndNotify(tileX, tileY + i, tileZ, Block.LOG.id);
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
        EntityGrid entityGrid = this.entityManager;
        entityGrid.entities.add(e);
        entityGrid.startCell.getCell(e.posX, e.posY, e.posZ).add(e);
        e.renderOffsetX = e.posX;
        e.renderOffsetY = e.posY;
        e.renderOffsetZ = e.posZ;
        e.world = this;
    }

    /**
     * The cell is looked up from renderOffset rather than the current position.
     */
    public final void removeEntity(Entity e) {
        EntityGrid entityGrid = this.entityManager;
        entityGrid.startCell.getCell(e.renderOffsetX, e.renderOffsetY, e.renderOffsetZ).remove(e);
        entityGrid.entities.remove(e);
    }

    /**
     * Clears every in-range block whose centre lies within the radius of the centre and allows it,
     * then damages entities by distance. Each cleared block gets onFallenUpon with 0.3 first and
     * drop afterwards, through the block reference read before clearing.
     */
    public final void explode(Entity entity, float centerX, float centerY, float centerZ, float radius) {
        int minX = (int) (centerX - radius - 1.0F);
        int maxX = (int) (centerX + radius + 1.0F);
        int minY = (int) (centerY - radius - 1.0F);
        int maxY = (int) (centerY + radius + 1.0F);
        int minZ = (int) (centerZ - radius - 1.0F);
        int maxZ = (int) (centerZ + radius + 1.0F);
        for (int x = minX; x < maxX; x++) {
            for (int y = maxY - 1; y >= minY; y--) {
                for (int z = minZ; z < maxZ; z++) {
                    // Distance is measured to cell centres: with radius 2, a centre 1.9 away is
                    // cleared and one 2.0 away is kept.
                    float dx = (float) x + 0.5F - centerX;
                    float dy = (float) y + 0.5F - centerY;
                    float dz = (float) z + 0.5F - centerZ;
                    int tile;
                    if (x >= 0 && y >= 0 && z >= 0 && x < this.width && y < this.height && z < this.depth && dx * dx + dy * dy + dz * dz < radius * radius && (tile = this.getBlockId(x, y, z)) > 0 && Block.BLOCKS[tile].canDropFromExplosion()) {
                        Block.BLOCKS[tile].onFallenUpon(this, x, y, z, 0.3F);
                        this.setBlockAndNotify(x, y, z, 0);
                        Block.BLOCKS[tile].drop(this, x, y, z);
                    }
                }

            }

        }

        EntityGrid entityGrid = this.entityManager;
        // The grid's shared scratch list is cleared and reused to collect entities in the
        // block-aligned box.
        entityGrid.scratchList.clear();
        List hits = entityGrid.collectEntities(null, minX, minY, minZ, maxX, maxY, maxZ, entityGrid.scratchList);
        for (int n = 0; n < hits.size(); n++) {
            Entity target = (Entity) hits.get(n);
            float dx = target.posX - centerX;
            float dy = target.posY - centerY;
            float dz = target.posZ - centerZ;
            float distance;
            if ((distance = MathHelper.sqrt(dx * dx + dy * dy + dz * dz) / radius) <= 1.0F) {
                // Damage falls from 16 at the centre to 1 at the edge; half the radius gives 0.5 *
                // 15 + 1 = 8.5, truncated to 8, and entities beyond the radius take none.
                int damageAmount = (int) ((1.0F - distance) * 15F + 1.0F);
                target.damageEntity(entity, damageAmount);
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
