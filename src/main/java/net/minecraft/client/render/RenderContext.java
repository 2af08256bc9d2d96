/*
 * Bundles client render state: the client context, a block state with damage, progress and tick
 * values, an active flag, and a BlockRenderer on the shared Tessellator with no Level.
 */
package net.minecraft.client.render;

import net.minecraft.client.ClientContext;
import net.minecraft.game.entity.player.BlockState;

public final class RenderContext {
    public ClientContext game;
    public BlockState blockState = null;
    public float damage = 0.0f;
    public float progress = 0.0f;
    public int ticks = 0;
    public boolean active = false;
    BlockRenderer blockRenderer;

    public RenderContext(ClientContext game) {
        this.blockRenderer = new BlockRenderer(Tessellator.instance);
        this.game = game;
    }
}
