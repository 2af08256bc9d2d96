/*
 * The start of the game. The constructor builds the flat level, the player fed by the keyboard,
 * the controller the mode names and the particle manager, and calls the controller's level hooks;
 * tick() runs one of the twenty game ticks a second. main() opens the window and runs the loop:
 * input, ticks, picking, placing and the frame, until Escape or the window closes.
 */
package net.minecraft.client;

import net.minecraft.client.controller.CreativeController;
import net.minecraft.client.controller.PlayerController;
import net.minecraft.client.controller.SurvivalController;
import net.minecraft.client.gui.InGameScreen;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.PlayerInput;
import net.minecraft.client.render.Culler;
import net.minecraft.client.render.FrustumCuller;
import net.minecraft.client.render.RenderEngine;
import net.minecraft.client.render.Tessellator;
import net.minecraft.client.render.WorldRenderer;
import net.minecraft.game.entity.player.BlockState;
import net.minecraft.game.entity.player.Player;
import net.minecraft.game.physics.AABB;
import net.minecraft.game.physics.HitResult;
import net.minecraft.game.physics.Vec3;
import net.minecraft.level.Level;
import net.minecraft.level.block.Block;
import net.minecraft.level.material.Material;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

import util.MathHelper;

public final class ClientContext {
    /**
     * The running game, through which primed TNT reaches the particle manager.
     */
    public static ClientContext instance;
    /**
     * Flat test level built in the constructor; the world renderer listens to it once initRenderer
     * has run.
     */
    public Level level;
    /**
     * Always the same object as localPlayer (see the constructor), seen through its Player type.
     */
    public Player player;
    /**
     * Carries the KeyboardInput that handleInput feeds every key event into.
     */
    public PlayerInput localPlayer;
    public ParticleManager particleManager;
    public PlayerController controller;
    public RenderEngine renderEngine = new RenderEngine();
    public InGameScreen screen;
    /**
     * Refreshed at the end of every handleInput by pick(); null when nothing lies within reach.
     * Mouse events in a pass use the value from the previous pass.
     */
    public HitResult hit;
    private WorldRenderer worldRenderer;
    /**
     * Cleared only by pressing Escape; the main loop also stops when the window asks to close.
     */
    private boolean running = true;

    public ClientContext(String mode) {
        instance = this;
        // Any mode other than exactly "survival", null included, gives the creative controller.
        this.controller = "survival".equals(mode) ? new SurvivalController(this) : new CreativeController(this);
        int width = 256;
        int height = 64;
        int depth = 256;
        // 256 * 64 * 256 = 4,194,304 cells, one byte each.
        byte[] blocks = new byte[width * height * depth];
        for (int i = 0; i < blocks.length; ++i) {
            // The height is the slowest-varying part of the index: each horizontal layer is width
            // * depth = 65,536 cells, so i = 31 * 65,536 is the first cell with y = 31.
            int y = i / (width * depth);
            // Layers 0 to 27 are stone, 28 to 30 dirt, 31 grass, and 32 to 63 stay id 0.
            blocks[i] = (byte) (y < 28 ? Block.stone.id : y < 31 ? Block.dirt.id : y == 31 ? Block.grass.id : 0);
        }
        this.level = new Level();
        this.level.setData(width, height, depth, blocks);
        // Spawn sits in the middle of the map at y = 32, the first empty layer just above the
        // grass.
        this.level.setSpawn(width / 2, 32, depth / 2, 0.0F);
        this.particleManager = new ParticleManager(this.level, this.renderEngine);
        this.localPlayer = new PlayerInput(this.level);
        this.localPlayer.movementInput = new KeyboardInput(new GameSettings());
        this.player = this.localPlayer;
        // Placed at the spawn before being added, so the level first sees the player at its
        // starting position.
        this.player.resetPos();
        this.level.addEntity(this.player);
        this.level.camera = this.player;
        // The controller hooks run after the player is in the level; initInventory comes before
        // fillInventory, which tick() then repeats every tick.
        this.controller.onLevelLoad(this.level);
        this.controller.onEnter();
        this.controller.initInventory(this.player);
        this.controller.fillInventory(this.player);
    }

    public void setScreen(InGameScreen screen) {
        this.screen = screen;
    }

    /**
     * One game tick: queued and random block ticks, entities, particles, the creative refill.
     */
    public void tick() {
        this.level.tickUpdates();
        this.level.tickEntities();
        this.particleManager.updateParticles();
        this.controller.fillInventory(this.player);
    }

    /**
     * The block under the crosshair within the controller's reach, or null.
     */
    public HitResult pick() {
        // Degrees to radians for MathHelper's sin and cos.
        float yaw = this.player.rotationYaw * (float) Math.PI / 180.0F;
        float pitch = this.player.rotationPitch * (float) Math.PI / 180.0F;
        float reach = this.controller.getReachDistance();
        Vec3 eye = new Vec3(this.player.posX, this.player.posY, this.player.posZ);
        // Yaw 0 and pitch 0 aim along -z; yaw 90 aims along +x; a positive pitch aims down. The
        // segment starts at the player's position and has length reach.
        Vec3 to = new Vec3(eye.x + MathHelper.sin(yaw) * MathHelper.cos(pitch) * reach, eye.y - MathHelper.sin(pitch) * reach,
                eye.z - MathHelper.cos(yaw) * MathHelper.cos(pitch) * reach);
        return this.level.clip(eye, to);
    }

    /**
     * Puts the selected hotbar block against the aimed face when the cell is free and no entity
     * stands in it; the controller spends it.
     */
    public boolean place() {
        // The block comes from the selected hotbar slot; an empty slot or an id with no block
        // places nothing.
        BlockState stack = this.player.inventory.slots[this.player.inventory.selected];
        if (this.hit == null || stack == null || Block.BY_ID[stack.id] == null) {
            return false;
        }
        int face = this.hit.face;
        // Steps from the hit cell to its neighbour through the hit face, e.g. a hit at (5, 31, 7)
        // on face 1 (top) gives (5, 32, 7).
        int x = this.hit.x + (face == 4 ? -1 : face == 5 ? 1 : 0);
        int y = this.hit.y + (face == 0 ? -1 : face == 1 ? 1 : 0);
        int z = this.hit.z + (face == 2 ? -1 : face == 3 ? 1 : 0);
        Block block = Block.BY_ID[stack.id];
        if (this.level.getBlockId(x, y, z) != 0 && this.level.getMaterial(x, y, z) == Material.air) {
            return false;
        }
        // A block with no collision box skips the entity check.
        AABB box = block.getCollisionBox(x, y, z);
        if (box != null && !this.level.isUnobstructed(box)) {
            return false;
        }
        // The short-circuit order spends an item only once canPlaceAt has passed.
        if (!block.canPlaceAt(this.level, x, y, z, face) || !this.controller.consumeSlot(stack.id)) {
            return false;
        }
        return this.level.setBlockAndNotify(x, y, z, block.id);
    }

    public static void main(String[] args) throws Exception {
        // With no argument the game starts in creative mode. The renderer is built later in run(),
        // once the window and its GL context exist.
        ClientContext game = new ClientContext(args.length > 0 ? args[0] : "creative");
        Display.setDisplayMode(new DisplayMode(854, 480));
        Display.setTitle("Block Client");
        Display.create();
        Keyboard.create();
        Mouse.create();
        game.run();
    }

    /**
     * Needs the window's GL context: the world renderer joined to the level.
     */
    void initRenderer() {
        this.worldRenderer = new WorldRenderer(this, this.renderEngine);
        this.worldRenderer.world = this.level;
        this.worldRenderer.renderInfo.world = this.level;
        this.worldRenderer.rebuild();
        this.level.addListener(this.worldRenderer);
    }

    private void run() {
        this.initRenderer();
        Mouse.setGrabbed(true);
        // Fixed-step timing: every 50,000,000 ns (50 ms) of wall time owes one tick, twenty a
        // second.
        long last = System.nanoTime();
        float pending = 0.0F;
        while (this.running && !Display.isCloseRequested()) {
            this.handleInput();
            long now = System.nanoTime();
            // Debt is capped at 10 ticks, so after a long stall at most half a second is caught
            // up. E.g. a 120 ms frame adds 2.4: two ticks run and 0.4 remains.
            pending = Math.min(pending + (now - last) / 50000000.0F, 10.0F);
            last = now;
            for (; pending >= 1.0F; pending -= 1.0F) {
                this.tick();
                // Holding the left button keeps working on the aimed block once per tick.
                if (Mouse.isButtonDown(0) && this.hit != null) {
                    this.controller.onBlockHolding(this.hit.x, this.hit.y, this.hit.z);
                }
            }
            // The leftover fraction, between 0 and 1, serves as the partial tick for break
            // progress and for interpolating the frame.
            this.controller.updateBlockProgress(pending);
            this.render(pending);
            Display.update();
        }
        // The controller is stopped before the window is destroyed.
        this.controller.onStop();
        Display.destroy();
    }

    private void handleInput() {
        while (Keyboard.next()) {
            int key = Keyboard.getEventKey();
            boolean down = Keyboard.getEventKeyState();
            // Both presses and releases reach the movement input, so held keys can be tracked.
            this.localPlayer.movementInput.setKeyState(key, down);
            if (down && key == Keyboard.KEY_ESCAPE) {
                this.running = false;
            }
            // LWJGL's codes for keys 1 to 9 are consecutive, so key 1 selects slot 0 and key 9
            // selects slot 8.
            if (down && key >= Keyboard.KEY_1 && key <= Keyboard.KEY_9) {
                this.player.inventory.selected = key - Keyboard.KEY_1;
            }
        }
        while (Mouse.next()) {
            int button = Mouse.getEventButton();
            // Press of the left button starts hitting the aimed block, press of the right button
            // places, and release of the left button resets the controller's break state.
            if (Mouse.getEventButtonState() && button == 0 && this.hit != null) {
                this.controller.onBlockHit(this.hit.x, this.hit.y, this.hit.z);
            } else if (Mouse.getEventButtonState() && button == 1) {
                this.place();
            } else if (!Mouse.getEventButtonState() && button == 0) {
                this.controller.reset();
            }
            int wheel = Mouse.getEventDWheel();
            if (wheel != 0) {
                // Adding 8 modulo 9 steps back one slot, so wheel up moves left and wraps: from
                // slot 0 it goes to 8; wheel down moves right, from 8 to 0.
                this.player.inventory.selected = (this.player.inventory.selected + (wheel > 0 ? 8 : 1)) % 9;
            }
        }
        // 0.15 degrees per pixel of mouse motion; moving the mouse up lowers pitch, which looks
        // up.
        this.player.rotationYaw += Mouse.getDX() * 0.15F;
        // Pitch is held to straight up or straight down.
        this.player.rotationPitch = Math.max(-90.0F, Math.min(90.0F, this.player.rotationPitch - Mouse.getDY() * 0.15F));
        // Picked after the rotation change, ready for the next ticks and the next input pass.
        this.hit = this.pick();
    }

    void render(float partialTick) {
        int width = Display.getWidth();
        int height = Display.getHeight();
        GL11.glViewport(0, 0, width, height);
        GL11.glClearColor(0.6F, 0.8F, 1.0F, 1.0F);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        // 70-degree vertical field of view, near plane 0.05 and far plane 512, wide enough for the
        // whole 256-wide level.
        GLU.gluPerspective(70.0F, (float) width / height, 0.05F, 512.0F);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        // The inverse of the camera: pitch, then yaw, then a move by the negated eye position.
        GL11.glRotatef(this.player.rotationPitch, 1.0F, 0.0F, 0.0F);
        GL11.glRotatef(this.player.rotationYaw, 0.0F, 1.0F, 0.0F);
        // Interpolates between the last two tick positions, e.g. prevPosX 10, posX 11 and
        // partialTick 0.25 give 10.25.
        float x = this.player.prevPosX + (this.player.posX - this.player.prevPosX) * partialTick;
        float y = this.player.prevPosY + (this.player.posY - this.player.prevPosY) * partialTick;
        float z = this.player.prevPosZ + (this.player.posZ - this.player.prevPosZ) * partialTick;
        GL11.glTranslatef(-x, -y, -z);
        // The frustum is read after the modelview is set, then used to cull chunks before they are
        // sorted and drawn.
        Culler frustum = FrustumCuller.getFrustum();
        this.worldRenderer.cullChunks(frustum);
        this.worldRenderer.sortChunks(this.player);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glColor3f(1.0F, 1.0F, 1.0F);
        // Pass 0 is drawn opaque; entities and particles follow with depth testing on.
        this.worldRenderer.renderChunks(this.player, 0);
        this.worldRenderer.renderEntities(new Vec3(x, y, z), frustum, partialTick);
        float yaw = this.player.rotationYaw * (float) Math.PI / 180.0F;
        float pitch = this.player.rotationPitch * (float) Math.PI / 180.0F;
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.renderEngine.loadTexture("/terrain.png"));
        // Both particle layers are drawn with the terrain texture; the yaw and pitch terms are the
        // camera's facing, passed to each particle.
        for (int layer = 0; layer < 2; ++layer) {
            Tessellator.instance.begin();
            for (Object particle : this.particleManager.particles[layer]) {
                ((Particle) particle).renderParticle(Tessellator.instance, partialTick, MathHelper.cos(yaw), MathHelper.cos(pitch), MathHelper.sin(yaw),
                        -MathHelper.sin(yaw) * MathHelper.sin(pitch), MathHelper.cos(yaw) * MathHelper.sin(pitch));
            }
            Tessellator.instance.draw();
        }
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.7F);
        // Pass 1 is blended at 70% opacity over everything already drawn.
        this.worldRenderer.renderChunks(this.player, 1);
        GL11.glDisable(GL11.GL_BLEND);
        // The HUD comes last because it replaces the projection and turns depth testing off.
        if (this.screen != null) {
            this.screen.render(this, width, height);
        }
    }
}
