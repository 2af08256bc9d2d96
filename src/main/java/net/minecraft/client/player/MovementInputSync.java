/*
 * Links a PlayerInput to its movement controller: each randomizeMovement call reads the owner's
 * movementInput fields into the controller's forward, strafe and jumping fields, so the owner's
 * movementInput must be assigned before that call.
 */
package net.minecraft.client.player;

import net.minecraft.entity.WanderingController;

final class MovementInputSync
extends WanderingController {
    private PlayerInput owner;

    MovementInputSync(PlayerInput clientController) {
        this.owner = clientController;
    }

    // copies the player's current input into the movement controller; the controller hands its
    // forward field to moveRelative's sideways axis and strafe to the facing axis, hence the cross
    @Override
    public final void randomizeMovement() {
        this.forward = this.owner.movementInput.strafe;
        this.strafe = this.owner.movementInput.forward;
        this.jumping = this.owner.movementInput.jump;
    }
}
