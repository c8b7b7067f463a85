package util;

public class FlagUtil {
    /** True when any bit of {@code bit} is set in {@code flags}. */
    public static boolean has(int flags, int bit) {
        return (flags & bit) != 0;
    }
}
