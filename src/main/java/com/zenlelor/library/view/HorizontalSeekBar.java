/*
 * Adapts BaseSeekBar to a listener shaped like the platform SeekBar listener. Each notify hook
 * passes straight to the listener, if one is set, with this bar as the source. setStyleType
 * repaints the bar in another theme's colours.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;

import app.theme.Theme;

/**
 * The volume bar of the player controls.
 */
public class HorizontalSeekBar extends BaseSeekBar {
    private OnSeekBarChangeListener listener;

    public HorizontalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyleType(Theme theme) {
        // Only the colours change; progress and max keep their values.
        applyColors(theme);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    void notifyStart() {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    @Override
    void notifyStop() {
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }

    @Override
    void notifyProgress(int progress, boolean fromUser) {
        // fromUser is true only for values set by touch; setProgress and animated moves pass
        // false.
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(HorizontalSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(HorizontalSeekBar seekBar);

        void onStopTrackingTouch(HorizontalSeekBar seekBar);
    }
}
