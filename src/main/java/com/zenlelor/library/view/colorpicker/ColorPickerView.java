/*
 * Keeps the colour as an HSV triple plus a separate alpha from 0 to 255, and builds the int colour
 * only in getColor. onMeasure makes the saturation/value area square from the width left after the
 * hue bar, and onSizeChanged lays out the three rects. onDraw and the touch code both read those
 * rects, so positions and colour values map the same way in both directions. A down decides which
 * area a drag belongs to, and that area keeps the drag even when the finger leaves it. Each down
 * and move then changes the matching HSV or alpha part, redraws and reports the new colour.
 */
package com.zenlelor.library.view.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import util.DpUtil;

/**
 * Picks a colour: a saturation/value square, a hue bar at its right and, when shown, an alpha bar
 * below it. Dragging in one of them changes the colour and tells the listener.
 */
public class ColorPickerView extends View {
    private static final int AREA_NONE = 0;
    private static final int AREA_SAT_VAL = 1;
    private static final int AREA_HUE = 2;
    private static final int AREA_ALPHA = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF satValRect = new RectF();
    private final RectF hueRect = new RectF();
    private final RectF alphaRect = new RectF();
    private final int barSize;
    private final int spacing;
    /**
     * Hue 0..360, saturation and value 0..1; setColor and touches both write into this array in
     * place.
     */
    private final float[] hsv = {0f, 0f, 0f};
    private int alpha = 0xFF;
    private boolean alphaSliderVisible;
    /**
     * Set on down and cleared on up or cancel; moves use it rather than the rect the finger is
     * currently in.
     */
    private int touchArea = AREA_NONE;
    private OnColorChangedListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barSize = DpUtil.dpToPx(context, 24);
        spacing = DpUtil.dpToPx(context, 12);
        trackerPaint.setStyle(Paint.Style.STROKE);
        trackerPaint.setStrokeWidth(DpUtil.dpToPx(context, 2));
        trackerPaint.setColor(Color.WHITE);
    }

    public void setAlphaSliderVisible(boolean visible) {
        if (alphaSliderVisible != visible) {
            alphaSliderVisible = visible;
            // The alpha bar changes the measured height, so a new layout is needed, not just a
            // redraw.
            requestLayout();
        }
    }

    public int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    /**
     * Shows the colour; with notifyListener the listener hears it.
     */
    public void setColor(int color, boolean notifyListener) {
        Color.colorToHSV(color, hsv);
        // Alpha is kept apart from hsv, and getColor recombines the two.
        alpha = Color.alpha(color);
        invalidate();
        if (notifyListener && listener != null) {
            listener.onColorChanged(getColor());
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit, a default of 280 dp is used.
            width = DpUtil.dpToPx(getContext(), 280);
        }
        // The square side is the width left after the hue bar and its gap; e.g. 280 px wide, no
        // padding, a 24 px bar and 12 px spacing give a 244 px square.
        int square = width - getPaddingLeft() - getPaddingRight() - spacing - barSize;
        // When shown, the alpha bar adds one gap and one bar height below the square.
        int height = square + getPaddingTop() + getPaddingBottom() + (alphaSliderVisible ? spacing + barSize : 0);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = w - getPaddingRight();
        // The square and the hue bar end above the alpha bar's space. alphaRect is set even when
        // hidden, but it is drawn and hit-tested only when visible.
        float bottom = h - getPaddingBottom() - (alphaSliderVisible ? spacing + barSize : 0);
        satValRect.set(left, top, right - spacing - barSize, bottom);
        hueRect.set(right - barSize, top, right, bottom);
        alphaRect.set(left, bottom + spacing, right, bottom + spacing + barSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] pure = {hsv[0], 1f, 1f};
        // A vertical white-to-black gradient gives value, and a horizontal white-to-pure-hue
        // gradient gives saturation; multiplying them gives the colour at each point.
        Shader value = new LinearGradient(0, satValRect.top, 0, satValRect.bottom,
                Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(satValRect.left, 0, satValRect.right, 0,
                Color.WHITE, Color.HSVToColor(pure), Shader.TileMode.CLAMP);
        paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(satValRect, paint);
        // The tracker's x is saturation and its y is 1 minus value, so full value is at the top.
        canvas.drawCircle(satValRect.left + hsv[1] * satValRect.width(),
                satValRect.top + (1f - hsv[2]) * satValRect.height(), barSize / 3f, trackerPaint);

        // Seven stops run from hue 360 down to 0 in steps of 60, so red is at both ends and hue
        // grows from bottom to top; e.g. hue 90 puts the marker 75 percent of the way down.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
        }
        paint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueRect, paint);
        float hueY = hueRect.top + (1f - hsv[0] / 360f) * hueRect.height();
        canvas.drawRect(hueRect.left, hueY - 2, hueRect.right, hueY + 2, trackerPaint);

        if (alphaSliderVisible) {
            int opaque = Color.HSVToColor(hsv);
            // Runs from fully transparent to the opaque current colour, left to right, and the
            // marker sits at alpha/255 of the width.
            paint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0,
                    opaque & 0x00FFFFFF, opaque, Shader.TileMode.CLAMP));
            canvas.drawRect(alphaRect, paint);
            float alphaX = alphaRect.left + alpha / 255f * alphaRect.width();
            canvas.drawRect(alphaX - 2, alphaRect.top, alphaX + 2, alphaRect.bottom, trackerPaint);
        }
        paint.setShader(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Checked in this order, so a point on a shared edge goes to the square first.
                touchArea = satValRect.contains(x, y) ? AREA_SAT_VAL
                        : hueRect.contains(x, y) ? AREA_HUE
                        : alphaSliderVisible && alphaRect.contains(x, y) ? AREA_ALPHA : AREA_NONE;
                if (touchArea == AREA_NONE) {
                    // A down outside every area is not consumed, so the rest of that gesture does
                    // not come here.
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Down and move both fall through to update the colour from the touch point below.
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // Up and cancel leave the colour as the last down or move set it.
                touchArea = AREA_NONE;
                return true;
            default:
                return true;
        }
        if (touchArea == AREA_SAT_VAL) {
            hsv[1] = fraction(x, satValRect.left, satValRect.right);
            hsv[2] = 1f - fraction(y, satValRect.top, satValRect.bottom);
        } else if (touchArea == AREA_HUE) {
            hsv[0] = (1f - fraction(y, hueRect.top, hueRect.bottom)) * 360f;
        } else {
            // E.g. a touch at the bar's midpoint gives round(0.5 * 255) = 128.
            alpha = Math.round(fraction(x, alphaRect.left, alphaRect.right) * 255);
        }
        invalidate();
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
        return true;
    }

    private static float fraction(float value, float start, float end) {
        // Clamps to 0..1, so dragging past an edge pins the value there; a rect with no extent
        // gives 0 instead of dividing by zero.
        return end > start ? Math.max(0f, Math.min(1f, (value - start) / (end - start))) : 0f;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }
}
