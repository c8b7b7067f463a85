package app.math;

public class MathUtil {
    /** The value kept within [min, max]; min wins when the bounds cross. */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
