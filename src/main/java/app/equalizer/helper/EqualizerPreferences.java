package app.equalizer.helper;

import app.preference.PreferenceBase;

/**
 * The stored state of the equalizer engine. Fractions are 0..1; the legacy bass and virtualizer
 * (0..1000 from older versions) read -1 when absent.
 */
public class EqualizerPreferences extends PreferenceBase {
    private static EqualizerPreferences instance;

    private EqualizerPreferences() {
        // The file of app.util.Preferences, where the settings rows keep their flags too.
        super("equalizer_preference");
    }

    private static synchronized EqualizerPreferences get() {
        if (instance == null) {
            instance = new EqualizerPreferences();
        }
        return instance;
    }

    public static boolean isDefaultSettingsNeeded() {
        return !get().getBoolean("eq_defaults_set", false);
    }

    public static void setDefaultSettings(DefaultSettings settings) {
        setEnabled(settings.enabled);
        setBass(settings.bass);
        setVirtualizer(settings.virtualizer);
        setLoudness(settings.loudness);
        setEqualizerType(settings.equalizerType);
        get().putBoolean("eq_defaults_set", true);
    }

    public static boolean isEnabled() {
        return get().getBoolean("eq_enabled", false);
    }

    public static void setEnabled(boolean enabled) {
        get().putBoolean("eq_enabled", enabled);
    }

    public static float getBass() {
        return get().getFloat("eq_bass", 0f);
    }

    public static void setBass(float bass) {
        get().putFloat("eq_bass", bass);
    }

    public static float getLegacyBass() {
        return get().getInt("bass_boost", -1);
    }

    public static void setLegacyBass(int bass) {
        get().putInt("bass_boost", bass);
    }

    public static float getVirtualizer() {
        return get().getFloat("eq_virtualizer", 0f);
    }

    public static void setVirtualizer(float virtualizer) {
        get().putFloat("eq_virtualizer", virtualizer);
    }

    public static float getLegacyVirtualizer() {
        return get().getInt("virtualizer", -1);
    }

    public static void setLegacyVirtualizer(int virtualizer) {
        get().putInt("virtualizer", virtualizer);
    }

    /** The loudness boost. */
    public static float getLoudness() {
        return get().getFloat("eq_loudness", 0f);
    }

    public static void setLoudness(float loudness) {
        get().putFloat("eq_loudness", loudness);
    }

    /** The volume kept by the volume mute toggle, 0 for none. */
    public static float getPreamp() {
        return get().getFloat("eq_preamp", 0f);
    }

    public static void setPreamp(float preamp) {
        get().putFloat("eq_preamp", preamp);
    }

    /** The boost kept by the boost mute toggle; setLoudnessLevel stores it. */
    public static float getLoudnessLevel() {
        return get().getFloat("eq_loudness_level", 0f);
    }

    public static void setLoudnessLevel(float level) {
        get().putFloat("eq_loudness_level", level);
    }

    public static int getEqualizerType() {
        return get().getInt("eq_type", 0);
    }

    public static void setEqualizerType(int type) {
        get().putInt("eq_type", type);
    }

    public static boolean isVisualizerEnabled() {
        return get().getBoolean("eq_visualizer", false);
    }

    public static void setVisualizerEnabled(boolean enabled) {
        get().putBoolean("eq_visualizer", enabled);
    }

    /**
     * Bass and virtualizer stay on while the equalizer is off unless the settings row
     * pref_eq_switch_control ("the EQ switch controls them too", on by default) says otherwise.
     */
    public static boolean isBassVirtualizerAlwaysOn() {
        return !get().getBoolean("pref_eq_switch_control", true);
    }

    public static void setRemoteEnabled(boolean enabled) {
        get().putBoolean("eq_remote", enabled);
    }

    public static boolean isRemoteEnabled() {
        return get().getBoolean("eq_remote", false);
    }

    /** The effect list as JSON, null before the first save. */
    public static String getEffects() {
        return get().getString("eq_effects", null);
    }

    public static void setEffects(String json) {
        get().putString("eq_effects", json);
    }

    public static int getCurrentEffectId() {
        return get().getInt("eq_current_effect", 0);
    }

    public static void setCurrentEffectId(int id) {
        get().putInt("eq_current_effect", id);
    }

    public static boolean isVibrationEnabled() {
        return get().getBoolean("eq_vibration", true);
    }

    public static void setVibrationEnabled(boolean enabled) {
        get().putBoolean("eq_vibration", enabled);
    }
}
