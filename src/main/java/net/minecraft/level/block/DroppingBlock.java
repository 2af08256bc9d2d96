/*
 * Block that always yields sand when broken.
 */
package net.minecraft.level.block;

public final class DroppingBlock extends GravityBlock {

	public DroppingBlock(int id, int texture) {
        super(id, texture);
    }

    @Override
    public final int getDropId() {
        return Block.sand.id;
    }
}
