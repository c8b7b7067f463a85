package app.equalizer.helper;

/**
 * The monitor FloatingWindowChecker locks while it changes the overlay permission state.
 */
public final class FloatingWindowLock {
    private FloatingWindowLock() {
    }
}
