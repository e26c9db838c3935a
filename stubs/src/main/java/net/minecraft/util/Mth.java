// Stand-in for Minecraft 1.21.1: Mth, written for this mod from its callers.
package net.minecraft.util;

public class Mth {
    /** An angle brought into [-180, 180). */
    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }
}
