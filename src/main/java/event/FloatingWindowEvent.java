package event;

/** Whether the app may draw over other apps changed. */
public class FloatingWindowEvent {
    private final boolean value;

    public FloatingWindowEvent(boolean value) {
        this.value = value;
    }

    public boolean isAllowed() {
        return value;
    }
}
