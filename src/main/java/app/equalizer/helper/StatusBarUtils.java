/*
 * Collapses the notification shade by calling the status bar service by reflection: collapse on
 * Jelly Bean and earlier, collapsePanels after. Any failure is swallowed and printed only in debug
 * builds.
 */
package app.equalizer.helper;

import android.content.Context;
import android.os.Build;

import util.DebugConfig;

public class StatusBarUtils {
    public static void collapseStatusBar(Context context) {
        try {
            Object service = context.getSystemService("statusbar");
            (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN ? service.getClass().getMethod("collapse") : service.getClass().getMethod("collapsePanels")).invoke(service);
        } catch (Exception ex) {
            if (DebugConfig.DEBUG) {
                ex.printStackTrace();
            }
        }
    }
}
