package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;

import app.theme.Theme;

/**
 * The seek bar of an equalizer band (vertical, marked with its band index) and of the volume
 * dialog (horizontal, drawn by its progress drawable).
 */
public class SeekBar extends BaseSeekBar {
    private int markIndex;
    private OnSeekBarChangeListener listener;

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The band this bar sets.
     */
    public int getMarkIndex() {
        return markIndex;
    }

    public void setMarkIndex(int markIndex) {
        this.markIndex = markIndex;
    }

    public void setColorTheme(Theme theme) {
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
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
