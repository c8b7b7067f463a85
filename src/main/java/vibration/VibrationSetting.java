package vibration;

import app.equalizer.helper.EqualizerPreferences;

/**
 * The drawer's vibration switch: whether a control step gives a short tick. On by default.
 */
public class VibrationSetting {

    public static boolean isEnabled() {
        return EqualizerPreferences.isVibrationEnabled();
    }

    public static void setEnabled(boolean enabled) {
        EqualizerPreferences.setVibrationEnabled(enabled);
    }
}
