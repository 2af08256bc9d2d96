/*
 * Keeps a grid of Chunk objects covering the level and draws them through OpenGL display lists,
 * with two more lists for the ground, walls and water that surround the level. rebuild() must run
 * after world is set and before the other methods, because they read the chunks and sortedChunks
 * arrays it creates. markBlocksDirty adds chunks to chunksToUpdate, and sortChunks rebuilds at
 * most three of them per call. renderChunks collects the display list ids for a pass in
 * near-to-far chunk order and calls them, and renderAll replays that same buffer. renderEntities
 * walks the level's entity grid and draws the non-player entities in cells the frustum can see.
 */
package net.minecraft.client.render;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.game.physics.AABB;
import net.minecraft.game.physics.Vec3;
import net.minecraft.client.ClientContext;
import net.minecraft.entity.Entity;
import net.minecraft.game.entity.player.Player;
import net.minecraft.level.EntityGrid;
import net.minecraft.level.Level;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public final class WorldRenderer {

    public Level world;
    RenderEngine renderer;
    /**
     * First of two consecutive display lists: glList holds the ground plane and side walls, and
     * glList + 1 holds the water plane outside the level.
     */
    int glList;
    /**
     * Holds the ids passed to glCallLists; after renderChunks it is flipped, so renderAll replays
     * exactly the last set of ids.
     */
    private IntBuffer displayListBuffer = BufferUtils.createIntBuffer(65536);
    /**
     * Chunks waiting for a rebuild; each chunk's queued flag mirrors membership so markBlocksDirty
     * never adds a chunk twice.
     */
    private List chunksToUpdate = new ArrayList();
    /**
     * Holds the same Chunk objects as chunks, reordered by distance in renderChunks, while chunks
     * keeps the grid index order (z * chunksY + y) * chunksX + x.
     */
    private Chunk[] sortedChunks;
    private Chunk[] chunks;
    private int chunksX;
    private int chunksY;
    private int chunksZ;
    /**
     * First of 4096 << 6 << 1 = 524288 list ids; rebuild gives each chunk two consecutive ids,
     * base + 2n and base + 2n + 1.
     */
    private int chunkDisplayListBase;
    ClientContext game;
    public BlockRenderer entityRenderer;
    public RenderInfo renderInfo = new RenderInfo();
    /**
     * Scratch array that Chunk.appendTo fills with list ids before they are copied into
     * displayListBuffer.
     */
    private int[] displayListIndices = new int[50000];
	public int updateCount = 0;
	/**
	 * Starting at -9999 keeps the squared move distance far above 64 on the first renderChunks
	 * call, so sortedChunks is sorted at least once.
	 */
	private float lastPlayerX = -9999F;
	private float lastPlayerY = -9999F;
	private float lastPlayerZ = -9999F;
	public float timer;

	/**
	 * Allocates the list ids up front; no chunk exists until rebuild() runs with a world set.
	 */
	public WorldRenderer(ClientContext game, RenderEngine renderEngine) {
        this.game = game;
        renderer = renderEngine;
        glList = GL11.glGenLists(2);
        chunkDisplayListBase = GL11.glGenLists(4096 << 6 << 1);
    }

    public final void rebuild() {
        // Frees the display lists of the previous chunk set before the arrays are replaced.
        if(chunks != null) {
            for(int i = 0; i < chunks.length; i++) {
                chunks[i].delete();
            }
        }
        
        // Integer division drops partial chunks: a level 100 wide gets 6 chunks along x, covering
        // blocks 0 to 95.
        chunksX = world.width / 16;
        chunksY = world.height / 16;
        chunksZ = world.depth / 16;
        chunks = new Chunk[chunksX * chunksY * chunksZ];
        sortedChunks = new Chunk[chunksX * chunksY * chunksZ];
        int listOffset = 0;
        for(int x = 0; x < chunksX; x++) {
            for(int y = 0; y < chunksY; y++) {
                for(int z = 0; z < chunksZ; z++) {
                    // Each chunk starts at 16 times its grid coordinates and gets the next pair of
                    // list ids, hence listOffset += 2.
                    chunks[(z * chunksY + y) * chunksX + x] = new Chunk(world, x << 4, y << 4, z << 4, chunkDisplayListBase + listOffset);
                    sortedChunks[(z * chunksY + y) * chunksX + x] = chunks[(z * chunksY + y) * chunksX + x];
                    listOffset += 2;
                }
            }
        }

        // Clears the queued flag on every pending chunk before the queue is emptied, so the flags
        // keep matching queue membership.
        for(int i = 0; i < chunksToUpdate.size(); i++) {
            ((Chunk)chunksToUpdate.get(i)).queued = false;
        }

        chunksToUpdate.clear();
        GL11.glNewList(glList, GL11.GL_COMPILE);
        GL11.glColor4f(0.5F, 0.5F, 0.5F, 1.0F);
        Tessellator tessellator = Tessellator.instance;
        float waterBottom = world.getWaterBottom();
        // step is 128, capped by the level's width and then its depth; extent makes the plane
        // reach about 2048 units beyond the level, e.g. step 128 gives extent 16, so x runs from
        // -2048 to width + 2048.
        int step = 128;
        if(128 > world.width) {
            step = world.width;
        }
        if(step > world.depth) {
            step = world.depth;
        }
        
        int extent = 2048 / step;
        tessellator.begin();
        for(int x = -step * extent; x < world.width + step * extent; x += step) {
            for(int z = -step * extent; z < world.depth + step * extent; z += step) {
                float yLevel = waterBottom;
                // Tiles inside the level's footprint sit at height 0; tiles outside sit at
                // waterBottom.
                if(x >= 0 && z >= 0 && x < world.width && z < world.depth) {
                    yLevel = 0.0F;
                }
                
                tessellator.addVertexWithUV(x, yLevel, z + step, 0.0F, step);
                tessellator.addVertexWithUV(x + step, yLevel, z + step, step, step);
                tessellator.addVertexWithUV(x + step, yLevel, z, step, 0.0F);
                tessellator.addVertexWithUV(x, yLevel, z, 0.0F, 0.0F);
            }
        }

        tessellator.draw();
        GL11.glColor3f(0.8F, 0.8F, 0.8F);
        tessellator.begin();
        // Vertical strips between 0 and waterBottom on the faces at z = 0 and z = depth; the next
        // loop does the same for x = 0 and x = width.
        for(int x = 0; x < world.width; x += step) {
            tessellator.addVertexWithUV(x, 0.0F, 0.0F, 0.0F, 0.0F);
            tessellator.addVertexWithUV(x + step, 0.0F, 0.0F, step, 0.0F);
            tessellator.addVertexWithUV(x + step, waterBottom, 0.0F, step, waterBottom);
            tessellator.addVertexWithUV(x, waterBottom, 0.0F, 0.0F, waterBottom);
            tessellator.addVertexWithUV(x, waterBottom, world.depth, 0.0F, waterBottom);
            tessellator.addVertexWithUV(x + step, waterBottom, world.depth, step, waterBottom);
            tessellator.addVertexWithUV(x + step, 0.0F, world.depth, step, 0.0F);
            tessellator.addVertexWithUV(x, 0.0F, world.depth, 0.0F, 0.0F);
        }

        GL11.glColor3f(0.6F, 0.6F, 0.6F);
        for(int z = 0; z < world.depth; z += step) {
            tessellator.addVertexWithUV(0.0F, waterBottom, z, 0.0F, 0.0F);
            tessellator.addVertexWithUV(0.0F, waterBottom, z + step, step, 0.0F);
            tessellator.addVertexWithUV(0.0F, 0.0F, z + step, step, waterBottom);
            tessellator.addVertexWithUV(0.0F, 0.0F, z, 0.0F, waterBottom);
            tessellator.addVertexWithUV(world.width, 0.0F, z, 0.0F, waterBottom);
            tessellator.addVertexWithUV(world.width, 0.0F, z + step, step, waterBottom);
            tessellator.addVertexWithUV(world.width, waterBottom, z + step, step, 0.0F);
            tessellator.addVertexWithUV(world.width, waterBottom, z, 0.0F, 0.0F);
        }

        tessellator.draw();
        GL11.glEndList();
        // The second list holds the water surface, 0.1 below the water level, drawn only outside
        // the footprint.
        GL11.glNewList(glList + 1, GL11.GL_COMPILE);
        GL11.glColor3f(1.0F, 1.0F, 1.0F);
        float waterLevel = world.getWaterLevel();
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        tessellator = Tessellator.instance;
        step = 128;
        if(128 > world.width) {
            step = world.width;
        }
        if(step > world.depth) {
            step = world.depth;
        }
        extent = 2048 / step;
        tessellator.begin();
        for(int x = -step * extent; x < world.width + step * extent; x += step) {
            for(int z = -step * extent; z < world.depth + step * extent; z += step) {
                float yLevel = waterLevel - 0.1F;
                if(x < 0 || z < 0 || x >= world.width || z >= world.depth) {
                    // Each tile is emitted twice with opposite vertex order, so one of the two
                    // faces points up and the other points down.
                    tessellator.addVertexWithUV(x, yLevel, z + step, 0.0F, step);
                    tessellator.addVertexWithUV(x + step, yLevel, z + step, step, step);
                    tessellator.addVertexWithUV(x + step, yLevel, z, step, 0.0F);
                    tessellator.addVertexWithUV(x, yLevel, z, 0.0F, 0.0F);
                    tessellator.addVertexWithUV(x, yLevel, z, 0.0F, 0.0F);
                    tessellator.addVertexWithUV(x + step, yLevel, z, step, 0.0F);
                    tessellator.addVertexWithUV(x + step, yLevel, z + step, step, step);
                    tessellator.addVertexWithUV(x, yLevel, z + step, 0.0F, step);
                }
            }
        }

        tessellator.draw();
        // Recorded into the list, so blending is turned off whenever glList + 1 is called.
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEndList();
        // Queues every chunk of the new grid, so all of them get built through sortChunks.
        markBlocksDirty(0, 0, 0, world.width, world.height, world.depth);
    }

    /**
     * Entities are grouped by grid cell; each cell spans 16 units per axis and is padded by 2 on
     * each side for the visibility tests.
     */
    public final void renderEntities(Vec3 eye, Culler frustum, float partialTick) {
    	EntityGrid grid = world.entityManager;
        // The camera is cast to Player; renderYaw is interpolated between the previous yaw and the
        // current yaw by partialTick.
        Player camera = (Player)renderInfo.world.getCamera();
        renderInfo.renderYaw = camera.prevRotationYaw + (camera.rotationYaw - camera.prevRotationYaw) * partialTick;
        for(int i = 0; i < grid.sizeX; i++) {
            float xLow = (i << 4) - 2;
            float xHigh = (i + 1 << 4) + 2;
            for(int j = 0; j < grid.sizeY; j++) {
                float yLow = (j << 4) - 2;
                float yHigh = (j + 1 << 4) + 2;
                for(int k = 0; k < grid.sizeZ; k++) {
                    List entities;
                    // Empty cells are skipped before any frustum work.
                    if((entities = grid.cells[(k * grid.sizeY + j) * grid.sizeX + i]).size() == 0) {
                        continue;
                    }
                    float zLow = (k << 4) - 2;
                    float zHigh = (k + 1 << 4) + 2;
                    // If the padded cell is not visible, all of its entities are skipped.
                    boolean cellVisible = frustum.isBoxVisible(xLow, yLow, zLow, xHigh, yHigh, zHigh);
                    int insideFrustum = 0;
                    if(cellVisible) {
                        // 1 only if all eight corners of the cell lie in front of every plane
                        insideFrustum = 1;
                        // Any corner that fails any plane breaks out with insideFrustum 0, and
                        // each entity is then tested on its own below.
                        for(int plane = 0; plane < 6; plane++) {
                            if(!(frustum.planes[plane][0] * xLow + frustum.planes[plane][1] * yLow + frustum.planes[plane][2] * zLow + frustum.planes[plane][3] > 0.0F)) {
                                insideFrustum = 0;
                                break;
                            }

                            if(!(frustum.planes[plane][0] * xHigh + frustum.planes[plane][1] * yLow + frustum.planes[plane][2] * zLow + frustum.planes[plane][3] > 0.0F)) {
                                insideFrustum = 0;
                                break;
                            }

                            if(!(frustum.planes[plane][0] * xLow + frustum.planes[plane][1] * yHigh + frustum.planes[plane][2] * zLow + frustum.planes[plane][3] > 0.0F)) {
                                insideFrustum = 0;
                                break;
                            }

                            if(!(frustum.planes[plane][0] * xHigh + frustum.planes[plane][1] * yHigh + frustum.planes[plane][2] * zLow + frustum.planes[plane][3] > 0.0F)) {
                                insideFrustum = 0;
                                break;
                            }

                            if(!(frustum.planes[plane][0] * xLow + frustum.planes[plane][1] * yLow + frustum.planes[plane][2] * zHigh + frustum.planes[plane][3] > 0.0F)) {
                                insideFrustum = 0;
                                break;
                            }

                            if(!(frustum.planes[plane][0] * xHigh + frustum.planes[plane][1] * yLow + frustum.planes[plane][2] * zHigh + frustum.planes[plane][3] > 0.0F)) {
                                insideFrustum = 0;
                                break;
                            }

                            if(!(frustum.planes[plane][0] * xLow + frustum.planes[plane][1] * yHigh + frustum.planes[plane][2] * zHigh + frustum.planes[plane][3] > 0.0F)) {
                                insideFrustum = 0;
                                break;
                            }

                            if(!(frustum.planes[plane][0] * xHigh + frustum.planes[plane][1] * yHigh + frustum.planes[plane][2] * zHigh + frustum.planes[plane][3] > 0.0F)) {
                                insideFrustum = 0;
                                break;
                            }
                        }

                        for(int e = 0; e < entities.size(); e++) {
                            Entity ent = (Entity)entities.get(e);
                            float dx = ent.posX - eye.x;
                            float dy = ent.posY - eye.y;
                            float dz = ent.posZ - eye.z;
                            // Squared distances are compared so no square root is needed.
                            float distSq = dx * dx + dy * dy + dz * dz;
                            // render distance grows with the entity's size
                            AABB box = ent.boundingBox;
                            // A 0.6 by 1.8 by 0.6 box gives (0.6 + 1.8 + 0.6) / 3 * 64 = 64 units,
                            // so it is drawn only when distSq < 4096.
                            float maxDist = (box.maxX - box.minX + (box.maxY - box.minY) + (box.maxZ - box.minZ)) / 3.0F * 64.0F;
                            if(!(distSq < maxDist * maxDist)) {
                                continue;
                            }

                            // A cell lying fully inside the frustum skips the per-entity box test.
                            if(insideFrustum == 0) {
                                if(!frustum.isBoxVisible(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ)) {
                                    continue;
                                }
                            }

                            // Player entities are never drawn here.
                            if(!(ent instanceof Player)) {
                                // Interpolates from the render offset to the current position:
                                // offset 10, position 12 and partial tick 0.5 give 11.
                                float x = ent.renderOffsetX + (ent.posX - ent.renderOffsetX) * partialTick;
                                float y = ent.renderOffsetY + (ent.posY - ent.renderOffsetY) * partialTick;
                                float z = ent.renderOffsetZ + (ent.posZ - ent.renderOffsetZ) * partialTick;
                                // Light is sampled at two thirds of the entity's height above its
                                // interpolated position.
                                float bright = renderInfo.world.getLightBrightness((int)x, (int)(y + ent.height * 2.0F / 3.0F), (int)z);
                                GL11.glColor3f(bright, bright, bright);
                                renderInfo.renderEntity(ent, this.renderer, x, y, z, 1.0F, partialTick);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the number of display lists called for this pass, which is 0 when no chunk supplies
     * any.
     */
    public final int renderChunks(Player player, int pass) {
        float distX = player.posX - lastPlayerX;
        float distY = player.posY - lastPlayerY;
        float distZ = player.posZ - lastPlayerZ;
        // Re-sorts only after the player has moved more than 8 units (squared distance over 64),
        // so sorting does not run every frame.
        if(distX * distX + distY * distY + distZ * distZ > 64.0F) {
            lastPlayerX = player.posX;
            lastPlayerY = player.posY;
            lastPlayerZ = player.posZ;
            Arrays.sort(sortedChunks, new DistanceSorter(player));
        }
        
        int count = 0;
        for(int k = 0; k < sortedChunks.length; k++) {
            // appendTo writes this chunk's ids for the pass from index count and returns the new
            // count.
            count = sortedChunks[k].appendTo(displayListIndices, count, pass);
        }
        
        displayListBuffer.clear();
        displayListBuffer.put(displayListIndices, 0, count);
        displayListBuffer.flip();
        // With nothing to draw, the terrain texture is not bound and no lists are called.
        if(displayListBuffer.remaining() > 0) {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, renderer.loadTexture("/terrain.png"));
            GL11.glCallLists(displayListBuffer);
        }
        
        return displayListBuffer.remaining();
    }

    /**
     * Calls whatever ids renderChunks left in the buffer, without gathering or sorting again.
     */
    public final void renderAll() {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, renderer.loadTexture("/terrain.png"));
        GL11.glCallLists(displayListBuffer);
    }

    public final void sortChunks(Player player) {
        // The comparator puts dirty and nearest chunks last, and they are removed from the end.
        Collections.sort(chunksToUpdate, new ChunkDistanceComparator(player));
        int last = chunksToUpdate.size() - 1;
        int size;
        if((size = chunksToUpdate.size()) > 3)
                size = 3;
        // Removing from the end keeps each later index valid: with 5 queued, last is 4 and indices
        // 4, 3 and 2 are rebuilt.
        for(int i = 0; i < size; i++) {
            Chunk chunk;
            (chunk = (Chunk)chunksToUpdate.remove(last - i)).rebuild();
            chunk.queued = false;
        }
    }

    /**
     * Bounds are block coordinates and inclusive once converted to chunks; chunks outside the grid
     * are clamped away.
     */
    public final void markBlocksDirty(int x0, int y0, int z0, int x1, int y1, int z1) {
        int minX = x0 / 16;
        int minY = y0 / 16;
        int minZ = z0 / 16;
        int maxX = x1 / 16;
        int maxY = y1 / 16;
        int maxZ = z1 / 16;
        // Integer division rounds toward zero, and any negative result is lifted to 0 here.
        if(minX < 0) minX = 0;
        if(minY < 0) minY = 0;
        if(minZ < 0) minZ = 0;
        // Each maximum is clamped to the last chunk on its axis; e.g. x1 = 256 gives 16, which is
        // clamped to 15 when chunksX is 16.
        if(maxX > chunksX - 1) maxX = chunksX - 1;
        if(maxY > chunksY - 1) maxY = chunksY - 1;
        if(maxZ > chunksZ - 1) maxZ = chunksZ - 1;
        for(int x = minX; x <= maxX; x++) {
            for(int y = minY; y <= maxY; y++) {
                for(int z = minZ; z <= maxZ; z++) {
                    Chunk chunk;
                    // Only chunks not already queued are added, which keeps duplicates out of
                    // chunksToUpdate.
                    if(!(chunk = chunks[(z * chunksY + y) * chunksX + x]).queued) {
                        chunk.queued = true;
                        chunksToUpdate.add(chunks[(z * chunksY + y) * chunksX + x]);
                    }
                }
            }
        }
    }

    /**
     * Each chunk runs its own visibility test against the frustum.
     */
    public final void cullChunks(Culler frustum) {
        for(int i = 0; i < chunks.length; i++) {
            chunks[i].cull(frustum);
        }
    }

}
