/*
 * Plays a 20 ms vibration tick while the vibration flag is on. The flag starts from
 * VibrationSetting and setVibration changes it.
 */
package config;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import util.AppHolder;
import vibration.VibrationSetting;

/**
 * The tick of a control step: a short vibration while vibration is on.
 */
public class ConfigSaver {
    private static final long TICK_MS = 20;
    private static ConfigSaver instance;
    /**
     * Read once when the singleton is made; after that only setVibration changes it.
     */
    private boolean vibration = VibrationSetting.isEnabled();

    public static synchronized ConfigSaver getInstance() {
        if (instance == null) {
            instance = new ConfigSaver();
        }
        return instance;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }

    public void save() {
        if (!vibration) {
            return;
        }
        Vibrator vibrator = (Vibrator) AppHolder.getInstance().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // With no vibrator service or no vibrator hardware the tick is skipped.
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // API 26 and above use a one-shot effect at default amplitude; older levels pass only the
        // duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(TICK_MS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(TICK_MS);
        }
    }
}
