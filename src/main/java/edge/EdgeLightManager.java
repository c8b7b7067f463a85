package edge;

import android.content.Context;

import app.equalizer.helper.EqualizerDataHelper;
import app.util.DeviceTypeUtil;
import app.util.Preferences;
import util.AppHolder;

/**
 * Switches edge lighting between the app's screens and the other apps. While the app is in the
 * background the lighting runs over the other apps in EqualizerEdgeService (when it is turned on
 * and the app may draw over other apps); while a screen shows, the screens' own lights show.
 */
public class EdgeLightManager {
    private static EdgeLightManager instance;

    public static synchronized EdgeLightManager getInstance() {
        if (instance == null) {
            instance = new EdgeLightManager();
        }
        return instance;
    }

    /**
     * Enabling starts the edge service through the task "updateEdgeNotification", which a stop
     * scheduled under the same name replaces when the app comes back at once.
     */
    public void setEdgeEnabled(boolean enabled) {
        Context context = AppHolder.getInstance().getApplication();
        if (enabled && Preferences.getInstance().isLightingEnabled() && DeviceTypeUtil.hasOverlayPermission(context)) {
            EqualizerDataHelper.getInstance().updateEdgeNotification();
        }
    }

    /**
     * Shows or hides the lights of the app's screens; they show only while lighting is turned on.
     */
    public void setScreenLightsVisible(boolean visible) {
        EdgeLightPalette.getInstance().notifyVisibilityChanged(visible && Preferences.getInstance().isLightingEnabled());
    }
}
