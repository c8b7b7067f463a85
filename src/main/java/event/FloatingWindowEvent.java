package event;

/** Whether the app may draw over other apps changed; receivers check the permission again. */
public class FloatingWindowEvent {
    public FloatingWindowEvent(boolean allowed) {
    }
}
