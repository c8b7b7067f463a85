package util;

import android.os.Build;

/**
 * Features that only some devices can run.
 */
public class FeatureGate {
    /** The ten-band equalizer (type 1), built on DynamicsProcessing. */
    public static final int FEATURE_TEN_BANDS = 1;

    public static boolean isEnabled(int feature) {
        if (feature == FEATURE_TEN_BANDS) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        }
        return false;
    }
}
