package app.equalizer.helper;

import android.content.Context;

/**
 * The settings of a first start: equalizer on, flat bass, virtualizer and boost, the platform
 * equalizer, visualizer off.
 */
public class DefaultSettings {
    public boolean enabled = true;
    public float bass;
    public float virtualizer;
    public float loudness;
    public int equalizerType;
    public boolean visualizerEnabled;

    public static DefaultSettings load(Context context) {
        return new DefaultSettings();
    }
}
