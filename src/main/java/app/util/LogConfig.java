package app.util;

import util.DebugConfig;

public class LogConfig {
    /** Logging of the exit ad flow, on in debug builds. */
    public static boolean isExitLog() {
        return DebugConfig.DEBUG;
    }
}
