package event;

/** The equalizer type (0: five bands, 1: ten bands) changed. */
public class EqualizerTypeEvent {
    private final int value;

    public EqualizerTypeEvent(int value) {
        this.value = value;
    }

    public int getType() {
        return value;
    }
}
