/*
 * Holds an int progress in 0..max and draws it as a rounded track, a filled progress part and a
 * round thumb. When a progress drawable is set, the whole drawing goes to that drawable, driven by
 * its level. Every change goes through updateProgress, which clamps, redraws and passes the value
 * to the subclass's notifyProgress. That call carries fromUser true for touches and false for
 * setProgress and animations. A drag calls notifyStart on down, notifyProgress for each changed
 * value and notifyStop on up or cancel. Orientation is worked out again at each draw and touch
 * from the current size.
 */
package com.zenlelor.library.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.theme.Theme;
import app.theme.ThemeApplier;
import util.DpUtil;

/**
 * What the app's seek bars share: progress 0..max (100 by default), dragging, animated moves and
 * the drawing of track, progress and thumb in the theme's colours. A bar taller than wide runs
 * from bottom (0) to top (max).
 */
public abstract class BaseSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int thumbRadius;
    private final int trackWidth;
    /**
     * Never below 1 once setMax has run, so the division in onDraw cannot be by zero.
     */
    private int max = 100;
    private int progress;
    private Drawable progressDrawable;
    private ValueAnimator animator;
    private int trackColor;
    private int progressColor;
    private int thumbColor;
    private int disabledColor;

    public BaseSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = DpUtil.dpToPx(context, 8);
        trackWidth = DpUtil.dpToPx(context, 4);
        // Colours are read once here; applyColors can run again, as the subclasses' theme setters
        // do, to repaint in another theme.
        applyColors(ThemeApplier.getInstance().getTheme());
    }

    void applyColors(Theme theme) {
        trackColor = theme.getTrackColor();
        progressColor = theme.getAccentColor();
        thumbColor = theme.getPressedColor();
        disabledColor = theme.getDisabledColor();
        invalidate();
    }

    abstract void notifyStart();

    abstract void notifyStop();

    abstract void notifyProgress(int progress, boolean fromUser);

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Clamped to at least 1. A current progress above the new max is cut down, but unlike in
        // updateProgress the listener is not told.
        this.max = Math.max(1, max);
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Sets the progress, clamped to 0..max, and reports it as not from the user.
     */
    public void setProgress(int progress) {
        // A running animation is stopped first, or its next frame would overwrite this value.
        cancelAnimation();
        updateProgress(progress, false);
    }

    public void setProgressWithoutAnimation(int progress) {
        setProgress(progress);
    }

    /**
     * Moves from the current progress to the given one in 300 ms, reporting each step as not
     * from the user.
     */
    public void setProgressAnimation(int progress) {
        cancelAnimation();
        // The target is clamped so the animator ends on a reachable value; e.g. max 100, progress
        // 40 and a request of 150 animates from 40 to 100.
        int target = Math.max(0, Math.min(max, progress));
        animator = ValueAnimator.ofInt(this.progress, target);
        animator.setDuration(300);
        // Each frame goes through updateProgress, so the listener hears every intermediate value,
        // all with fromUser false.
        animator.addUpdateListener(a -> updateProgress((Integer) a.getAnimatedValue(), false));
        animator.start();
    }

    /**
     * A drawable to draw as the whole bar instead of track and thumb, its level following the
     * progress (a clip drawable inside it shows the progress part).
     */
    public void setProgressDrawable(Drawable drawable) {
        progressDrawable = drawable;
        invalidate();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void updateProgress(int value, boolean fromUser) {
        // Clamps to 0..max and always notifies, even when the value is unchanged; trackTouch
        // filters out unchanged values before calling here.
        progress = Math.max(0, Math.min(max, value));
        invalidate();
        notifyProgress(progress, fromUser);
    }

    private boolean isVertical() {
        return getHeight() > getWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is a horizontal bar 20 thumb radii wide and one thumb diameter high,
        // plus padding; e.g. an 8 dp radius gives 160 dp by 16 dp.
        int thin = thumbRadius * 2;
        setMeasuredDimension(resolveSize(thin * 10 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(thin + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // max is at least 1; e.g. progress 25 of 100 gives 0.25.
        float fraction = (float) progress / max;
        if (progressDrawable != null) {
            progressDrawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
            // Drawable levels run from 0 to 10000, so a fraction of 0.25 becomes level 2500.
            progressDrawable.setLevel((int) (fraction * 10000));
            progressDrawable.draw(canvas);
            return;
        }
        boolean vertical = isVertical();
        float cx = (left + right) / 2;
        float cy = (top + bottom) / 2;
        float half = trackWidth / 2f;
        float thumbX;
        float thumbY;
        paint.setColor(trackColor);
        if (vertical) {
            // The track is inset by the thumb radius at both ends, so the thumb circle stays
            // inside the padded area at 0 and at max.
            rect.set(cx - half, top + thumbRadius, cx + half, bottom - thumbRadius);
            canvas.drawRoundRect(rect, half, half, paint);
            thumbX = cx;
            // Vertical bars fill upward: progress 0 puts the thumb at the track bottom and max at
            // its top. The rect is then cut down to the filled part.
            thumbY = rect.bottom - rect.height() * fraction;
            rect.top = thumbY;
        } else {
            rect.set(left + thumbRadius, cy - half, right - thumbRadius, cy + half);
            canvas.drawRoundRect(rect, half, half, paint);
            // Horizontal bars fill to the right, and the rect is cut at the thumb.
            thumbX = rect.left + rect.width() * fraction;
            thumbY = cy;
            rect.right = thumbX;
        }
        paint.setColor(isEnabled() ? progressColor : disabledColor);
        canvas.drawRoundRect(rect, half, half, paint);
        paint.setColor(isEnabled() ? thumbColor : disabledColor);
        // A pressed thumb is drawn 20 percent larger.
        canvas.drawCircle(thumbX, thumbY, isPressed() ? thumbRadius * 1.2f : thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch is not consumed and no start or stop is
        // reported.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelAnimation();
                setPressed(true);
                if (getParent() != null) {
                    // Keeps parent views from taking over the drag; this is released again on up
                    // or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                notifyStart();
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last position is applied before notifyStop, so the listener has the final
                // value when the stop arrives.
                trackTouch(event);
                setPressed(false);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                notifyStop();
                return true;
            default:
                return true;
        }
    }

    private void trackTouch(MotionEvent event) {
        float fraction;
        if (isVertical()) {
            // Maps the touch through the same inset track as onDraw. E.g. horizontal, width 200
            // px, no padding, radius 10 px: start 10, length 180, so x 100 gives fraction 0.5 and
            // value 50 of 100.
            float start = getHeight() - getPaddingBottom() - thumbRadius;
            float length = start - getPaddingTop() - thumbRadius;
            fraction = (start - event.getY()) / length;
        } else {
            float start = getPaddingLeft() + thumbRadius;
            float length = getWidth() - getPaddingRight() - thumbRadius - start;
            fraction = (event.getX() - start) / length;
        }
        // Touches past either end clamp to 0 or max, and the value is rounded rather than
        // truncated.
        int value = Math.round(Math.max(0f, Math.min(1f, fraction)) * max);
        if (value != progress) {
            updateProgress(value, true);
        }
    }
}
