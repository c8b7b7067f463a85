package rotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zenlelor.library.view.rotate.RotateRenderer;

/**
 * The parts both knob renderers share: a square knob centred in the view, the progress arc that
 * runs over 270 degrees from the lower left, and the knob drawable turned with the progress.
 */
abstract class KnobRenderer extends RotateRenderer {
    /** The arc starts at the lower left (135 degrees, clockwise from 3 o'clock) and spans 270. */
    static final float START_ANGLE = 135f;
    static final float SWEEP_ANGLE = 270f;

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF arcRect = new RectF();
    private final int defaultSize;

    KnobRenderer(Context context, int ringSize, int strokeWidth, Drawable primaryDrawable,
                 Drawable secondaryDrawable, int primaryColor, int secondaryColor, int accentColor) {
        super(context, ringSize, strokeWidth, primaryDrawable, secondaryDrawable,
                primaryColor, secondaryColor, accentColor);
        defaultSize = (int) (120 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The knob is square: the smaller of the two offered sizes, or 120 dp where nothing bounds it.
     */
    @Override
    public int[] measure(int widthMeasureSpec, int heightMeasureSpec, int measuredWidth, int measuredHeight,
                         int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        int width = bound(widthMeasureSpec, defaultSize + paddingLeft + paddingRight);
        int height = bound(heightMeasureSpec, defaultSize + paddingTop + paddingBottom);
        int side = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom);
        return new int[]{
                View.MeasureSpec.makeMeasureSpec(side + paddingLeft + paddingRight, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(side + paddingTop + paddingBottom, View.MeasureSpec.EXACTLY)};
    }

    private static int bound(int spec, int wanted) {
        int size = View.MeasureSpec.getSize(spec);
        switch (View.MeasureSpec.getMode(spec)) {
            case View.MeasureSpec.EXACTLY:
                return size;
            case View.MeasureSpec.AT_MOST:
                return Math.min(size, wanted);
            default:
                return wanted;
        }
    }

    /**
     * Bounds are the largest square centred in the padded area; their centre is the drag pivot.
     */
    @Override
    public void updateBounds(int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        int w = Math.max(0, width - paddingLeft - paddingRight);
        int h = Math.max(0, height - paddingTop - paddingBottom);
        int side = Math.min(w, h);
        int left = paddingLeft + (w - side) / 2;
        int top = paddingTop + (h - side) / 2;
        bounds.set(left, top, left + side, top + side);
    }

    /**
     * Draws the track and the progress part of the arc, inset by inset px from the bounds.
     */
    void drawArc(Canvas canvas, float inset, float width, boolean enabled) {
        arcRect.set(bounds);
        arcRect.inset(inset, inset);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(secondaryColor);
        paint.setAlpha(0x60);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(enabled ? accentColor : secondaryColor);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * progress / 100f, false, paint);
    }

    /**
     * Draws a drawable in the bounds inset by inset px, turned with the progress, and the mark on
     * it that points at the current value.
     */
    void drawKnob(Canvas canvas, Drawable drawable, float inset, boolean turn) {
        float angle = START_ANGLE + SWEEP_ANGLE * progress / 100f;
        float radius = bounds.width() / 2f - inset;
        if (radius <= 0) {
            return;
        }
        if (drawable != null) {
            canvas.save();
            if (turn) {
                canvas.rotate(angle + 90, bounds.exactCenterX(), bounds.exactCenterY());
            }
            drawable.setBounds((int) (bounds.left + inset), (int) (bounds.top + inset),
                    (int) (bounds.right - inset), (int) (bounds.bottom - inset));
            drawable.draw(canvas);
            canvas.restore();
        }
        if (!turn) {
            return;
        }
        double rad = Math.toRadians(angle);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(primaryColor);
        canvas.drawCircle(bounds.exactCenterX() + (float) Math.cos(rad) * radius * 0.7f,
                bounds.exactCenterY() + (float) Math.sin(rad) * radius * 0.7f,
                Math.max(2f, radius * 0.09f), paint);
    }
}
