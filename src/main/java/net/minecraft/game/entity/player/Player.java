/*
 * The living entity the user plays: its position is the eye, it holds an inventory, and each
 * tick its movement runs through tickMovement, which PlayerInput extends with the keys.
 */
package net.minecraft.game.entity.player;

import net.minecraft.entity.LivingEntity;
import net.minecraft.level.Level;

public class Player extends LivingEntity {
    public Inventory inventory = new Inventory();
    /**
     * How far the block being held is broken, 0 to 1, set by the controller each frame.
     */
    public float breakProgress;

    public Player(Level level) {
        super(level);
        this.yOffset = 1.62F;
    }

    @Override
    public final void updateAI() {
        this.tickMovement();
    }

    public void tickMovement() {
        super.updateAI();
    }
}
