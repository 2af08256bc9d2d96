/*
 * Holds the strafe, forward and jump values that subclasses fill in from input; the base key and
 * update methods do nothing.
 */
package net.minecraft.client.player;

public class MovementInput {
    public float strafe = 0.0F;
    public float forward = 0.0F;
    public boolean jump = false;

    public void updateMoveState() {
	}

    public void resetKeys() {
	}

    public void setKeyState(int keyCode, boolean pressed) {
	}

}
