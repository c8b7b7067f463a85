package audio;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.util.SparseArray;

import effect.BassBoostEffect;
import effect.EqualizerEffect;
import effect.LoudnessEffect;
import effect.PresetEffect;
import effect.VirtualizerEffect;
import util.DebugConfig;

/**
 * Builds the effect chain on the global output mix (session 0) and hands each engine to its
 * wrapper. The engines are held by their flag: 1 equalizer, 2 bass boost, 4 virtualizer,
 * 8 loudness enhancer, 16 preset reverb.
 */
public class EffectSessionManager {
    private static final int SESSION = 0;
    private static final int PRIORITY = 1000;
    private static EffectSessionManager instance;
    private final SparseArray<AudioEffect> effects = new SparseArray<>();
    private int equalizerType = -1;

    public static class Result {
        /** The equalizer engine of the asked type could not be made. */
        public boolean failed;
        /** The flags of the engines made by this call. */
        public int flags;

        @Override
        public String toString() {
            return "Result{failed=" + failed + ", flags=" + flags + "}";
        }
    }

    public static EffectSessionManager getInstance() {
        if (instance == null) {
            instance = new EffectSessionManager();
        }
        return instance;
    }

    /**
     * Makes the equalizer engine of the type when another type (or none) is held, and every
     * other engine not held yet. A changed type also flags the preset engine, whose preset
     * follows the type.
     */
    public Result applyEqualizerType(int type) {
        Result result = new Result();
        if (effects.get(1) == null || equalizerType != type) {
            AudioEffect engine = EqualizerEffect.isTypeSupported(type) ? createEqualizer(type) : null;
            if (engine == null) {
                result.failed = true;
            } else {
                releaseEffect(effects.get(1));
                effects.put(1, engine);
                equalizerType = type;
                EqualizerEffect.setEngine(engine);
                result.flags |= 1 | 16;
            }
        }
        for (int flag = 2; flag <= 16; flag <<= 1) {
            if (effects.get(flag) == null) {
                AudioEffect effect = create(flag);
                if (effect != null) {
                    effects.put(flag, effect);
                    result.flags |= flag;
                }
            }
        }
        return result;
    }

    /** Type 0 is the platform equalizer, type 1 a ten-band DynamicsProcessing pre-EQ. */
    private static AudioEffect createEqualizer(int type) {
        try {
            if (type == 0) {
                return new Equalizer(PRIORITY, SESSION);
            }
            return new DynamicsProcessing(PRIORITY, SESSION, EqualizerEffect.createBandsConfig());
        } catch (RuntimeException e) {
            DebugConfig.logError("EffectSessionManager", e);
            return null;
        }
    }

    private static AudioEffect create(int flag) {
        try {
            switch (flag) {
                case 2:
                    BassBoost bassBoost = new BassBoost(PRIORITY, SESSION);
                    BassBoostEffect.setEngine(bassBoost);
                    return bassBoost;
                case 4:
                    Virtualizer virtualizer = new Virtualizer(PRIORITY, SESSION);
                    VirtualizerEffect.setEngine(virtualizer);
                    return virtualizer;
                case 8:
                    LoudnessEnhancer loudness = new LoudnessEnhancer(SESSION);
                    LoudnessEffect.setEngine(loudness);
                    return loudness;
                default:
                    PresetReverb reverb = new PresetReverb(PRIORITY, SESSION);
                    PresetEffect.setEngine(reverb);
                    return reverb;
            }
        } catch (RuntimeException e) {
            DebugConfig.logError("EffectSessionManager", e);
            return null;
        }
    }

    public void setControlStatusListener(AudioEffect.OnControlStatusChangeListener listener) {
        for (int i = 0; i < effects.size(); i++) {
            try {
                effects.valueAt(i).setControlStatusListener(listener);
            } catch (RuntimeException e) {
                DebugConfig.logError("EffectSessionManager", e);
            }
        }
    }

    public static void release() {
        if (instance != null) {
            for (int i = 0; i < instance.effects.size(); i++) {
                releaseEffect(instance.effects.valueAt(i));
            }
            instance.effects.clear();
            instance.equalizerType = -1;
        }
    }

    /** Switches an engine on or off; a missing or broken engine is left alone. */
    public static void setEnabled(AudioEffect effect, boolean enabled) {
        if (effect != null) {
            try {
                effect.setEnabled(enabled);
            } catch (RuntimeException e) {
                DebugConfig.logError("EffectSessionManager", e);
            }
        }
    }

    public static void releaseEffect(AudioEffect effect) {
        if (effect != null) {
            try {
                effect.release();
            } catch (RuntimeException e) {
                DebugConfig.logError("EffectSessionManager", e);
            }
        }
    }
}
