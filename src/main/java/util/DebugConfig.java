package util;

import android.util.Log;

/**
 * The app's debug switches (all off in a release) and its debug logging.
 */
public class DebugConfig {
    /** Verbose logging and printed stack traces. */
    public static boolean DEBUG = false;
    /** The debug mode handed to the app's helpers at start (MyApplication sets it). */
    public static boolean enabled = false;
    /** Debug logging of the ad SDK. */
    public static boolean debug = false;
    /** Debug toasts of the ad showers. */
    public static boolean isDebug = false;
    /** Debug toast of the exit ad flow. */
    public static boolean isExitDebug = false;

    public static void log(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void logError(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }

    public static void logException(String tag, Throwable t) {
        Log.w(tag, String.valueOf(t.getMessage()), t);
    }
}
