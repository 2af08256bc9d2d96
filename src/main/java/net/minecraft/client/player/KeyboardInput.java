/*
 * Turns key presses into movement values: setKeyState records pressed or released keys by matching
 * them against the bindings in the settings, and updateMoveState later folds those flags into
 * forward, strafe and jump. Key events can arrive at any time; only updateMoveState changes the
 * public fields.
 */
package net.minecraft.client.player;

import net.minecraft.client.GameSettings;

public final class KeyboardInput
extends MovementInput {
    /**
     * Indexed by slot number; only the first five slots are written by setKeyState.
     */
    private boolean[] keyStates = new boolean[10];
    private GameSettings gameSettings;

    public KeyboardInput(GameSettings settings) {
        this.gameSettings = settings;
    }

    // key slots: 0 forward, 1 back, 2 left, 3 right, 4 jump
    @Override
    public final void setKeyState(int keyCode, boolean pressed) {
        // If one key code matches several bindings, the last match wins, so a key bound to both
        // left and jump sets slot 4.
        int i = -1;
        if (keyCode == this.gameSettings.keyForward.keyCode) {
            i = 0;
        }
        if (keyCode == this.gameSettings.keyBack.keyCode) {
            i = 1;
        }
        if (keyCode == this.gameSettings.keyLeft.keyCode) {
            i = 2;
        }
        if (keyCode == this.gameSettings.keyRight.keyCode) {
            i = 3;
        }
        if (keyCode == this.gameSettings.keyJump.keyCode) {
            i = 4;
        }
        // Keys with no binding leave every slot unchanged.
        if (i >= 0) {
            this.keyStates[i] = pressed;
        }
    }

    @Override
    public final void resetKeys() {
        for (int i = 0; i < 10; ++i) {
            this.keyStates[i] = false;
        }
    }

    @Override
    public final void updateMoveState() {
        // Recomputed from zero each call, so opposite keys cancel: slots 0 and 1 both held give
        // forward -1 + 1 = 0.
        this.strafe = 0.0f;
        this.forward = 0.0f;
        if (this.keyStates[0]) {
            this.forward -= 1.0f;
        }
        if (this.keyStates[1]) {
            this.forward += 1.0f;
        }
        if (this.keyStates[2]) {
            this.strafe -= 1.0f;
        }
        if (this.keyStates[3]) {
            this.strafe += 1.0f;
        }
        this.jump = this.keyStates[4];
    }
}
