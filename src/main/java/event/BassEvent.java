/*
 * Immutable holder of one float; create is the only way to build one, since the constructor is
 * private.
 */
package event;

/** The bass boost strength changed (0..1). */
public class BassEvent {
    private final float value;

    private BassEvent(float value) {
        this.value = value;
    }

    public static BassEvent create(float value) {
        return new BassEvent(value);
    }

    public float getValue() {
        return value;
    }
}
