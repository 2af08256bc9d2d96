/*
 * Orders chunks nearest to the player first.
 */
package net.minecraft.client.render;

import java.util.Comparator;

import net.minecraft.game.entity.player.Player;

public final class DistanceSorter implements Comparator<Chunk> {
    private Player player;

    public DistanceSorter(Player player) {
        this.player = player;
    }

    @Override
    public int compare(Chunk a, Chunk b) {
        // Ascending squared distance, so nearer chunks come first; the player's position is read
        // at every comparison.
        return Float.compare(a.distanceSq(this.player), b.distanceSq(this.player));
    }
}
