/*
 * Immutable holder of one flag; create is the only way to build one, and isEnabled returns it
 * unchanged.
 */
package event;

/** The equalizer was switched on or off. */
public class EqualizerStateEvent {
    private final boolean value;

    private EqualizerStateEvent(boolean value) {
        this.value = value;
    }

    public static EqualizerStateEvent create(boolean value) {
        return new EqualizerStateEvent(value);
    }

    public boolean isEnabled() {
        return value;
    }
}
