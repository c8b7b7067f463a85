// Stand-in for the update checker's state (outside code; its update server cannot be had).
package update;

public final class UpdateState {

    private final boolean latest;

    UpdateState(boolean latest) {
        this.latest = latest;
    }

    /** Whether the installed version is the newest one. */
    public boolean isLatest() {
        return latest;
    }
}
