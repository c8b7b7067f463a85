package event;

/** Music started or stopped playing. */
public class PlayStateEvent {
    private final boolean value;

    public PlayStateEvent(boolean value) {
        this.value = value;
    }

    public boolean isPlaying() {
        return value;
    }
}
