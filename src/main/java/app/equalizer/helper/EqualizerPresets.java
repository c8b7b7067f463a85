package app.equalizer.helper;

/**
 * The volume page's presets, {volume, boost} pairs in the order of its buttons: mute, 30 %,
 * 60 %, full volume, and full volume with full boost.
 */
public class EqualizerPresets {
    private static final float TOLERANCE = 0.05f;
    public static final float[][] presets = {{0f, 0f}, {0.3f, 0f}, {0.6f, 0f}, {1f, 0f}, {1f, 1f}};
    /** elapsedRealtime of the app's own last volume change. */
    public static long lastVolumeChangeTime;

    /**
     * The index of the pair that matches, or -1. The volume is matched loosely, since the stream
     * keeps it in steps.
     */
    public static int findPresetIndex(float volume, float boost, float[][] presets) {
        for (int i = 0; i < presets.length; i++) {
            if (Math.abs(presets[i][0] - volume) < TOLERANCE && Math.abs(presets[i][1] - boost) < 0.005f) {
                return i;
            }
        }
        return -1;
    }

    public static float[] getPresetGains(int index, float[][] presets) {
        return presets[index].clone();
    }

    public static int getMaxVolume() {
        return VolumeHelper.getMaxVolume();
    }
}
