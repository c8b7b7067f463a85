package com.zenlelor.library.view.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.theme.Theme;
import app.theme.ThemeApplier;
import util.ColorStates;

/**
 * A level meter: a column of the theme's visualizer cells, lit from the bottom as loud as the
 * playing audio is (from its FFT capture). It shows nothing lit unless enabled and playing.
 */
public class VisualizerViewBase extends View {
    /** The FFT magnitude that lights the whole column. */
    private static final float FULL_MAGNITUDE = 48f;
    /** How much of the shown level is kept per capture when the audio gets quieter. */
    private static final float DECAY = 0.8f;

    private Drawable cell;
    private boolean visualizerEnabled = true;
    private boolean playing;
    private float level;

    public VisualizerViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyleType(ThemeApplier.getInstance().getTheme());
    }

    public void setStyleType(Theme theme) {
        cell = theme.getRippleDrawable(getContext());
        invalidate();
    }

    public void setVisualizerEnable(boolean enabled) {
        visualizerEnabled = enabled;
        if (!enabled) {
            level = 0;
        }
        invalidate();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (!playing) {
            level = 0;
        }
        invalidate();
    }

    /**
     * Takes one FFT capture (Visualizer.getFft layout: DC, Nyquist, then real/imaginary pairs).
     */
    public void setVisualizerData(byte[] fft) {
        if (!visualizerEnabled || !playing || fft == null || fft.length < 4) {
            return;
        }
        float sum = 0;
        int bins = fft.length / 2 - 1;
        for (int k = 1; k <= bins; k++) {
            sum += (float) Math.hypot(fft[2 * k], fft[2 * k + 1]);
        }
        float current = Math.min(1f, (float) Math.sqrt(sum / bins / FULL_MAGNITUDE));
        level = Math.max(current, level * DECAY);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (cell == null || width <= 0 || height <= 0) {
            return;
        }
        int cellHeight = cell.getIntrinsicWidth() > 0 && cell.getIntrinsicHeight() > 0
                ? width * cell.getIntrinsicHeight() / cell.getIntrinsicWidth() : width;
        int gap = Math.max(1, cellHeight / 4);
        int count = (height + gap) / (cellHeight + gap);
        int lit = Math.round(level * count);
        int bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < count; i++) {
            int top = bottom - cellHeight;
            cell.setState(i < lit ? ColorStates.STATE_ENABLED : ColorStates.STATE_DISABLED);
            cell.setBounds(getPaddingLeft(), top, getPaddingLeft() + width, bottom);
            cell.draw(canvas);
            bottom = top - gap;
        }
    }
}
