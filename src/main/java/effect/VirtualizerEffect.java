/*
 * Holds one static Virtualizer that setEngine installs and release frees and clears. Strength
 * calls do nothing without it, and platform errors are only logged.
 */
package effect;

import android.media.audiofx.Virtualizer;

import audio.EffectSessionManager;
import util.DebugConfig;

/**
 * The platform virtualizer on the output mix; strength 0..1 maps to 0..1000. Safe to call with no
 * engine.
 */
public class VirtualizerEffect {
    /**
     * Null before setEngine and after release.
     */
    private static Virtualizer engine;

    public static void setEngine(Virtualizer virtualizer) {
        engine = virtualizer;
    }

    public static void setEnabled(boolean enabled) {
        EffectSessionManager.setEnabled(engine, enabled);
    }

    public static void setStrength(float strength) {
        if (engine != null) {
            try {
                // Rounded and narrowed to short, so 0.5 gives 500 and 1 gives 1000.
                engine.setStrength((short) Math.round(strength * 1000));
            } catch (RuntimeException e) {
                DebugConfig.logError("VirtualizerEffect", e);
            }
        }
    }

    public static void release() {
        EffectSessionManager.releaseEffect(engine);
        engine = null;
    }
}
