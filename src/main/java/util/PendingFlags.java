package util;

import android.app.PendingIntent;
import android.os.Build;

public class PendingFlags {
    /** Flags for a PendingIntent: update the current one, immutable where the system has it. */
    public static int getFlags() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }
}
