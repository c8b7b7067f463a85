package app.equalizer.helper;

import android.content.Context;

/**
 * The settings of a first start: equalizer on, flat bass, virtualizer and boost, the platform
 * equalizer. The visualizer is left as the microphone permission set it.
 */
public class DefaultSettings {
    public boolean enabled = true;
    public float bass;
    public float virtualizer;
    public float loudness;
    public int equalizerType;

    public static DefaultSettings load(Context context) {
        return new DefaultSettings();
    }
}
