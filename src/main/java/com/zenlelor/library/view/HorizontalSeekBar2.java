/*
 * Forwards BaseSeekBar's start, stop and progress hooks to its own OnSeekChangeListener, if one is
 * set, with this bar as the source. Unlike HorizontalSeekBar it has no theme setter, so it keeps
 * the theme colours read when it was built.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The seek bar of an edge-lighting setting row.
 */
public class HorizontalSeekBar2 extends BaseSeekBar {
    private OnSeekChangeListener listener;

    public HorizontalSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    @Override
    void notifyStart() {
        if (listener != null) {
            listener.onStartTracking(this);
        }
    }

    @Override
    void notifyStop() {
        if (listener != null) {
            listener.onStopTracking(this);
        }
    }

    /**
     * Without a listener the changes are dropped; a listener set later does not hear earlier
     * values.
     */
    @Override
    void notifyProgress(int progress, boolean fromUser) {
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    public interface OnSeekChangeListener {
        void onStartTracking(HorizontalSeekBar2 seekBar);

        void onStopTracking(HorizontalSeekBar2 seekBar);

        void onProgressChanged(HorizontalSeekBar2 seekBar, int progress, boolean fromUser);
    }
}
