/*
 * Tells whether the device's API level reaches the given level.
 */
package common;

import android.os.Build;

public class VersionUtil {
    public static boolean isAtLeast(int api) {
        return Build.VERSION.SDK_INT >= api;
    }
}
