/*
 * Links a PlayerInput to its movement controller: each randomizeMovement call reads the owner's
 * movementInput fields into the controller's strafe, forward and jumping fields, so the owner's
 * movementInput must be assigned before that call.
 */
package net.minecraft.client.player;

import net.minecraft.entity.WanderingController;

final class MovementInputSync
extends WanderingController {
    private PlayerInput owner;

    MovementInputSync(PlayerInput owner) {
        this.owner = owner;
    }

    // copies the player's current input into the movement controller
    @Override
    public final void randomizeMovement() {
        this.strafe = this.owner.movementInput.strafe;
        this.forward = this.owner.movementInput.forward;
        this.jumping = this.owner.movementInput.jump;
    }
}
