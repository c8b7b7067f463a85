package effect;

import android.media.audiofx.BassBoost;

import audio.EffectSessionManager;
import util.DebugConfig;

/**
 * The platform bass boost on the output mix; strength 0..1 maps to 0..1000. Safe to call with no
 * engine.
 */
public class BassBoostEffect {
    private static BassBoost engine;

    public static void setEngine(BassBoost bassBoost) {
        engine = bassBoost;
    }

    public static void setEnabled(boolean enabled) {
        EffectSessionManager.setEnabled(engine, enabled);
    }

    public static void setStrength(float strength) {
        if (engine != null) {
            try {
                engine.setStrength((short) Math.round(strength * 1000));
            } catch (RuntimeException e) {
                DebugConfig.logError("BassBoostEffect", e);
            }
        }
    }

    public static void release() {
        EffectSessionManager.releaseEffect(engine);
        engine = null;
    }
}
