/*
 * Keeps one static engine that every method shares: setEngine installs it and release frees and
 * clears it. Each query checks the engine's runtime class. A platform Equalizer answers for
 * itself. Without one, or when it fails or returns unusable values, the fixed tables and a ±1500
 * mB range stand in. A DynamicsProcessing engine takes levels on the pre-EQ bands that
 * createBandsConfig lays out. Platform errors are logged and swallowed, never thrown.
 */
package effect;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;

import app.equalizer.helper.EqualizerPreferences;
import audio.EffectSessionManager;
import util.DebugConfig;
import util.FeatureGate;

/**
 * The band engine of the current equalizer type: the platform Equalizer (type 0) or a ten-band
 * DynamicsProcessing pre-EQ (type 1, API 28+). Levels are in mB. Safe to call with no engine.
 */
public class EqualizerEffect {
    /**
     * Fallback centre frequencies in Hz for five bands, used when no Equalizer reports its own.
     */
    private static final int[] FREQUENCIES_0 = {60, 230, 910, 3600, 14000};
    /**
     * Its length is the ten-band count used by createBandsConfig, getBandCount and getCutoff.
     */
    private static final int[] FREQUENCIES_1 = {31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};
    private static final int DEFAULT_RANGE = 1500;
    /**
     * Null before setEngine and after release; the instanceof tests then fail, so band setters do
     * nothing.
     */
    private static AudioEffect engine;

    public static void setEngine(AudioEffect effect) {
        engine = effect;
    }

    public static boolean isTypeSupported(int type) {
        return type == 0 || (type == 1 && FeatureGate.isEnabled(FeatureGate.FEATURE_TEN_BANDS));
    }

    /** The stored type, or 0 where type 1 cannot be made. */
    public static int getEqualizerType() {
        int type = EqualizerPreferences.getEqualizerType();
        // A stored 1 with the ten-band feature off yields 0, as does any stored value other than 0
        // or 1.
        return isTypeSupported(type) ? type : 0;
    }

    public static DynamicsProcessing.Config createBandsConfig() {
        // Two channels, with pre-EQ on and one band per entry of FREQUENCIES_1; multiband
        // compressor, post-EQ and limiter are off.
        DynamicsProcessing.Config config = new DynamicsProcessing.Config.Builder(
                DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 2,
                true, FREQUENCIES_1.length, false, 0, false, 0, false).build();
        for (int i = 0; i < FREQUENCIES_1.length; i++) {
            // Every band starts enabled at 0 dB gain.
            config.setPreEqBandAllChannelsTo(i, new DynamicsProcessing.EqBand(true, getCutoff(i), 0f));
        }
        return config;
    }

    /** A pre-EQ band ends half an octave above its centre, the last at 20 kHz. */
    private static float getCutoff(int band) {
        // Band 0 ends at about 31·1.414 ≈ 43.8 Hz; the last band is capped at 20000 rather than
        // about 22627.
        return band == FREQUENCIES_1.length - 1 ? 20000f : (float) (FREQUENCIES_1[band] * Math.sqrt(2));
    }

    public static void setEnabled(boolean enabled) {
        EffectSessionManager.setEnabled(engine, enabled);
    }

    public static int getBandCount() {
        try {
            if (engine instanceof Equalizer) {
                return ((Equalizer) engine).getNumberOfBands();
            }
        } catch (RuntimeException e) {
            DebugConfig.logError("EqualizerEffect", e);
        }
        // A DynamicsProcessing engine, or no engine with stored type 1, gives 10. Anything else
        // gives 5, including an Equalizer whose query threw.
        return engine instanceof DynamicsProcessing || (engine == null && getEqualizerType() == 1)
                ? FREQUENCIES_1.length : FREQUENCIES_0.length;
    }

    /** {min, max} level in mB. */
    public static int[] getLevelRange() {
        try {
            if (engine instanceof Equalizer) {
                short[] range = ((Equalizer) engine).getBandLevelRange();
                // Only a range whose minimum lies below its maximum is trusted; a flat or inverted
                // one falls back to ±DEFAULT_RANGE.
                if (range[0] < range[1]) {
                    return new int[]{range[0], range[1]};
                }
            }
        } catch (RuntimeException e) {
            DebugConfig.logError("EqualizerEffect", e);
        }
        return new int[]{-DEFAULT_RANGE, DEFAULT_RANGE};
    }

    /** The centre frequency of a band in Hz. */
    public static int getCenterFreq(int band) {
        try {
            if (engine instanceof Equalizer) {
                // The platform answers in milliHertz, so 60000 becomes 60 Hz; a non-positive value
                // falls back to the table.
                int milliHertz = ((Equalizer) engine).getCenterFreq((short) band);
                if (milliHertz > 0) {
                    return milliHertz / 1000;
                }
            }
        } catch (RuntimeException e) {
            DebugConfig.logError("EqualizerEffect", e);
        }
        int[] frequencies = getBandCount() == FREQUENCIES_1.length ? FREQUENCIES_1 : FREQUENCIES_0;
        // A band past the table's end is clamped to the last entry, so band 7 of five gives 14000.
        return frequencies[Math.min(band, frequencies.length - 1)];
    }

    public static void setBandLevel(int band, int level) {
        try {
            // Equalizer takes the mB level as a short, while pre-EQ gain is in dB, so 1200 mB
            // becomes 12 dB.
            if (engine instanceof Equalizer) {
                ((Equalizer) engine).setBandLevel((short) band, (short) level);
            } else if (engine instanceof DynamicsProcessing) {
                ((DynamicsProcessing) engine).setPreEqBandAllChannelsTo(band,
                        new DynamicsProcessing.EqBand(true, getCutoff(band), level / 100f));
            }
        } catch (RuntimeException e) {
            // A failed set is logged only, and the band keeps its previous level.
            DebugConfig.logError("EqualizerEffect", e);
        }
    }

    public static void release() {
        EffectSessionManager.releaseEffect(engine);
        // Cleared after release so that later calls find no engine.
        engine = null;
    }
}
