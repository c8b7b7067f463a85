/*
 * Immutable holder of one float, built only through create because the constructor is private.
 */
package event;

/** The virtualizer strength changed (0..1). */
public class VirtualizerEvent {
    private final float value;

    private VirtualizerEvent(float value) {
        this.value = value;
    }

    public static VirtualizerEvent create(float value) {
        return new VirtualizerEvent(value);
    }

    public float getValue() {
        return value;
    }
}
