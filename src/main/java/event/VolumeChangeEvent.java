package event;

/**
 * The music volume or the loudness boost changed; the source tells which control changed it.
 */
public class VolumeChangeEvent {
    private final float volume;
    private final float boost;
    private final int source;

    private VolumeChangeEvent(float volume, float boost, int source) {
        this.volume = volume;
        this.boost = boost;
        this.source = source;
    }

    public static VolumeChangeEvent create(float volume, float boost, int source) {
        return new VolumeChangeEvent(volume, boost, source);
    }

    /** The music volume, 0..1. */
    public float getVolume() {
        return volume;
    }

    /** The loudness boost, 0..1. */
    public float getBoost() {
        return boost;
    }

    public int getSource() {
        return source;
    }
}
