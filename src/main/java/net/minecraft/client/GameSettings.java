/*
 * The key bindings KeyboardInput matches key presses against.
 */
package net.minecraft.client;

import org.lwjgl.input.Keyboard;

/**
 * Defaults are W, S, A, D and Space.
 */
public final class GameSettings {
    public KeyBinding keyForward = new KeyBinding(Keyboard.KEY_W);
    public KeyBinding keyBack = new KeyBinding(Keyboard.KEY_S);
    public KeyBinding keyLeft = new KeyBinding(Keyboard.KEY_A);
    public KeyBinding keyRight = new KeyBinding(Keyboard.KEY_D);
    public KeyBinding keyJump = new KeyBinding(Keyboard.KEY_SPACE);

    /**
     * keyCode holds an LWJGL key code and is public, so a binding can be changed by assigning it.
     */
    public static final class KeyBinding {
        public int keyCode;

        KeyBinding(int keyCode) {
            this.keyCode = keyCode;
        }
    }
}
