package util;

import android.os.Build;

/**
 * Tells the maker's system apart, for the settings pages that differ between ROMs.
 */
public class RomUtil {
    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivoRom() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
