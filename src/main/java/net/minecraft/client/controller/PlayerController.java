/*
 * Default block interaction: a hit breaks the block at once, reach is 5, and inventory and level
 * hooks are empty for subclasses to override. Breaking spawns terrain particles through the game's
 * particle manager and then clears the block in the game's level.
 */
package net.minecraft.client.controller;

import net.minecraft.client.ClientContext;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.game.entity.player.Player;
import net.minecraft.level.Level;
import net.minecraft.level.block.Block;

public class PlayerController {
    protected final ClientContext game;

    public PlayerController(ClientContext game) {
        this.game = game;
    }

    public void onLevelLoad(Level level) {
        level.dirty = true;
    }

    public void onEnter() {
	}

    /**
     * Instant break by default; subclasses may add a hardness check.
     */
    public void onBlockHit(int x, int y, int z) {
        this.breakBlock(x, y, z);
    }

    public boolean consumeSlot(int blockId) {
        return true;
    }

    /**
     * The block id for the particles is read from the particle manager's world, the id for removal
     * from the game's level.
     */
    public void breakBlock(int x, int y, int z) {
        ParticleManager particleManager = this.game.particleManager;
        int block = particleManager.world.getBlockId(x, y, z);
        Block destroyed = Block.BY_ID[block];
        // Air (id 0) gives no particles but the removal below still runs.
        if (block != 0) {
            // spawn a 4x4x4 grid of break particles inside the block
            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 4; ++j) {
                    for (int k = 0; k < 4; ++k) {
                        // Sample points sit at 0.125, 0.375, 0.625 and 0.875 inside the block on
                        // each axis.
                        float px = (float)x + ((float)i + 0.5f) / 4.0f;
                        float py = (float)y + ((float)j + 0.5f) / 4.0f;
                        float pz = (float)z + ((float)k + 0.5f) / 4.0f;
                        // Velocity is the offset from the block centre, e.g. i = 0 gives 0.125 -
                        // 0.5 = -0.375, so pieces spread outward.
                        particleManager.addParticle(new TerrainParticle(particleManager.world, px, py, pz, px - (float)x - 0.5f, py - (float)y - 0.5f, pz - (float)z - 0.5f, destroyed));
                    }
                }
            }
        }
        Level level = this.game.level;
        Block tile = Block.BY_ID[level.getBlockId(x, y, z)];
        boolean removed = level.setBlockAndNotify(x, y, z, 0);
        // onDestroyed runs only when a block was present and setBlockAndNotify reported success.
        if (tile != null && removed) {
            tile.onDestroyed(level, x, y, z);
        }
    }

    public void onBlockHolding(int x, int y, int z) {
	}

    public void reset() {
	}

    public void updateBlockProgress(float partialTick) {
	}

    public float getReachDistance() {
        return 5.0f;
    }

    public void initInventory(Player player) {
	}

    public void onStop() {
	}

    public boolean isSurvival() {
        return true;
    }

    public void fillInventory(Player player) {
	}
}
