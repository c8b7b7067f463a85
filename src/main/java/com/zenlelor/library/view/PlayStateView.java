/*
 * Draws three equal bars with equal gaps and animates their heights while the playing flag is set.
 * The flag is read from PlayerState on attach and then updated by PlayStateEvent posts on the
 * default EventBus. The view is registered on that bus only while attached. While playing, each
 * frame schedules the next; when stopped, the bars are drawn once, low.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.equalizer.helper.PlayerState;
import event.PlayStateEvent;

/**
 * Three bars in the given colour that bounce while music plays and rest low while it does not.
 */
public class PlayStateView extends View {
    private static final int BARS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing;

    public PlayStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Read on attach because events posted while the view was detached were not received.
        playing = PlayerState.isPlaying();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach keeps the bus from holding on to a view that has left the
        // window.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        playing = event.isPlaying();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Three bars and two gaps of bar width make five slots; e.g. 50 px of content width gives
        // 10 px bars starting at 0, 20 and 40.
        float bar = width / (BARS * 2 - 1);
        float bottom = getHeight() - getPaddingBottom();
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < BARS; i++) {
            // Each bar swings between a fifth and the whole height, out of step with the others.
            float fraction = playing ? 0.6f + 0.4f * (float) Math.sin(now / 150.0 + i * 2.1) : 0.2f;
            float left = getPaddingLeft() + i * bar * 2;
            canvas.drawRect(left, bottom - height * fraction, left + bar, bottom, paint);
        }
        // The animation loop stops when not playing or not visible; a later event or invalidate
        // draws again.
        if (playing && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
