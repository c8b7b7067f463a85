/*
 * Immutable holder of one boolean, built only through create; isEnabled returns the flag as given.
 */
package event;

/** The visualizer was switched on or off. */
public class VisualizerEnabledEvent {
    private final boolean value;

    private VisualizerEnabledEvent(boolean value) {
        this.value = value;
    }

    public static VisualizerEnabledEvent create(boolean value) {
        return new VisualizerEnabledEvent(value);
    }

    public boolean isEnabled() {
        return value;
    }
}
