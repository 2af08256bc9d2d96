/*
 * Float wrappers around java.lang.Math for the square root and the trigonometry the game uses.
 */
package util;

public final class MathHelper {
    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }

    public static float sin(float radians) {
        return (float) Math.sin(radians);
    }

    public static float cos(float radians) {
        return (float) Math.cos(radians);
    }
}
