package rotation;

import com.zenlelor.library.view.rotate.RotateView;

/**
 * Listener of a RotateView knob: its touch state and the progress a drag sets.
 */
public interface ThemeListener {
    /**
     * True when a finger goes down on the knob, false when it is lifted or the gesture ends.
     */
    void onTouchStateChanged(RotateView view, boolean pressed);

    /**
     * A drag moved the knob to progress (0-100).
     */
    void onProgressChanged(RotateView view, int progress);
}
