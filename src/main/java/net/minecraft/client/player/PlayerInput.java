/*
 * A Player whose controller is a MovementInputSync bound to itself, so the controller reads this
 * player's movementInput. The field is not set here and must be assigned before the first tick.
 */
package net.minecraft.client.player;

import net.minecraft.game.entity.player.Player;
import net.minecraft.level.Level;

public class PlayerInput
extends Player {
	public MovementInput movementInput;

	public PlayerInput(Level level) {
		super(level);
		this.controller = new MovementInputSync(this);
	}

	@Override
	public final void tickMovement() {
		// Refreshed first so the inherited movement in this tick uses the current key state.
		this.movementInput.updateMoveState();
		super.tickMovement();
	}
}
