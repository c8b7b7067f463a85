package effect;

import android.media.audiofx.PresetReverb;

import audio.EffectSessionManager;
import util.DebugConfig;

/**
 * The platform preset reverb, switched with the equalizer; its preset is the equalizer type
 * (0 none, 1 small room). Safe to call with no engine.
 */
public class PresetEffect {
    private static PresetReverb engine;

    public static void setEngine(PresetReverb presetReverb) {
        engine = presetReverb;
    }

    public static void setEnabled(boolean enabled) {
        EffectSessionManager.setEnabled(engine, enabled);
    }

    public static void setPreset(int preset) {
        if (engine != null) {
            try {
                engine.setPreset((short) preset);
            } catch (RuntimeException e) {
                DebugConfig.logError("PresetEffect", e);
            }
        }
    }

    public static void release() {
        EffectSessionManager.releaseEffect(engine);
        engine = null;
    }
}
