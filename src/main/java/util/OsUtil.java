package util;

import android.os.Build;

public class OsUtil {
    /** The system has a dark mode (Android 10 and later). */
    public static boolean supportsDarkMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
