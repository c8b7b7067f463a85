package equalizer;

import app.equalizer.helper.EqualizerPreferences;
import effect.EqualizerEffect;

/**
 * The band layout of the stored equalizer type and the mapping between a bar's fraction and a
 * band level (mB).
 */
public class BandsSetting {

    public static int getEqualizerType() {
        return EqualizerPreferences.getEqualizerType();
    }

    public static int getBandCount() {
        return EqualizerEffect.getBandCount();
    }

    /** A bar fraction 0..1 as a level of the band range, e.g. 0.5 of -1500..1500 gives 0. */
    public static int fromPercentage(float percentage) {
        int[] range = EqualizerEffect.getLevelRange();
        return Math.round(range[0] + percentage * (range[1] - range[0]));
    }

    /** The inverse of fromPercentage, for the bars. */
    public static float toPercentage(int level) {
        int[] range = EqualizerEffect.getLevelRange();
        return (float) (level - range[0]) / (range[1] - range[0]);
    }
}
