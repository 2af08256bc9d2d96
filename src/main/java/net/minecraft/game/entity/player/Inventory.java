/*
 * The player's slots; the first nine are the hotbar and selected is the one in hand.
 */
package net.minecraft.game.entity.player;

public final class Inventory {
    public BlockState[] slots = new BlockState[36];
    public int selected = 0;

    /**
     * The first slot holding the block id, or -1.
     */
    public int findSlot(int id) {
        for (int i = 0; i < slots.length; ++i) {
            if (slots[i] != null && slots[i].id == id) {
                return i;
            }
        }
        return -1;
    }
}
