package com.zenlelor.library.model.lighting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.SystemClock;
import android.view.View;

import app.util.Preferences;
import edge.EdgeLightPalette;
import util.DpUtil;

/**
 * The light along the screen edges: a rounded frame (of the stored corner radius) painted with the
 * edge colours, which turns around the screen at the stored speed (degrees per millisecond) and
 * direction.
 */
public class EdgeLightingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private float radius;
    private SweepGradient gradient;
    private int[] colors;
    private long startTime;
    private float speed;
    private boolean clockwise;

    public EdgeLightingView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DpUtil.dpToPx(context, 4));
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        gradient = null;
        invalidate();
    }

    /**
     * Re-reads the colours, the stored speed, direction and radius and starts the turn again from
     * the top.
     */
    public void reset() {
        setColors(EdgeLightPalette.getInstance().getEdgeColors());
        radius = DpUtil.dpToPx(getContext(), Preferences.getInstance().getEdgeRadius());
        speed = Preferences.getInstance().getDegreesSpeed();
        clockwise = !Preferences.getInstance().isRotateOrientation();
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        gradient = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors == null || colors.length == 0 || getWidth() == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (gradient == null) {
            // The first colour closes the circle, so the sweep has no seam.
            int[] loop = new int[colors.length + 1];
            System.arraycopy(colors, 0, loop, 0, colors.length);
            loop[colors.length] = colors[0];
            gradient = new SweepGradient(cx, cy, loop, null);
            paint.setShader(gradient);
        }
        float angle = (SystemClock.uptimeMillis() - startTime) * speed % 360f;
        matrix.setRotate(clockwise ? angle : -angle, cx, cy);
        gradient.setLocalMatrix(matrix);
        float inset = paint.getStrokeWidth() / 2;
        frame.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawRoundRect(frame, radius, radius, paint);
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
