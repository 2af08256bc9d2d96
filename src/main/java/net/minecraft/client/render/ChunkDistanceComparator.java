/*
 * Sorts chunks so that those with needsUpdate set, and among equals those nearer the stored
 * player, go toward the end of the list. compare never returns 0; equal distances give -1.
 */
package net.minecraft.client.render;

import java.util.Comparator;

import net.minecraft.game.entity.player.Player;

public final class ChunkDistanceComparator implements Comparator {
	
	private Player player;

	public ChunkDistanceComparator(Player player) {
		this.player = player;
	}

	public final int compare(Object chunk1, Object chunk2) {
		Chunk chunk = (Chunk)chunk1;
		Chunk other = (Chunk)chunk2;
		if(chunk.needsUpdate && !other.needsUpdate) {
			return 1;
		}
		return other.needsUpdate && !chunk.needsUpdate || !(chunk.distanceSq(player) < other.distanceSq(player)) ? -1 : 1;
	}
}
