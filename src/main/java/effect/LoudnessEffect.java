package effect;

import android.media.audiofx.LoudnessEnhancer;

import app.equalizer.helper.EqualizerPreferences;
import audio.EffectSessionManager;
import util.DebugConfig;

/**
 * The loudness boost on the output mix: gain 0..1 maps to a target gain of 0..2000 mB. It stays
 * on whatever the equalizer switch says. Safe to call with no engine.
 */
public class LoudnessEffect {
    private static final int MAX_GAIN_MB = 2000;
    private static LoudnessEnhancer engine;

    public static void setEngine(LoudnessEnhancer loudnessEnhancer) {
        engine = loudnessEnhancer;
    }

    public static void setEnabled(boolean enabled) {
        EffectSessionManager.setEnabled(engine, enabled);
    }

    public static void setGain(float gain) {
        if (engine != null) {
            try {
                engine.setTargetGain(Math.round(gain * MAX_GAIN_MB));
            } catch (RuntimeException e) {
                DebugConfig.logError("LoudnessEffect", e);
            }
        }
    }

    /** Switches the boost on again with the stored gain. */
    public static void refresh() {
        setEnabled(true);
        setGain(EqualizerPreferences.getLoudness());
    }

    public static void release() {
        EffectSessionManager.releaseEffect(engine);
        engine = null;
    }
}
