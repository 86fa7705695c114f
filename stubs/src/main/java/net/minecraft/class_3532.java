// Stand-in for Minecraft's MathHelper: the clamps and the angle lerp the mod calls.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** Lerps along the shorter way round, e.g. from 350 to 10 degrees through 0. */
    public static float method_17821(float delta, float start, float end) {
        float diff = (end - start) % 360.0f;
        if (diff >= 180.0f) diff -= 360.0f;
        if (diff < -180.0f) diff += 360.0f;
        return start + delta * diff;
    }
}
