package app.common;

import android.os.Build;

public class DeviceChecker {
    /** The system keeps the draw-over-apps switch as an app op (Android 4.4 and later). */
    public static boolean isSupportedDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
