package rotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Knob drawn as a ring: a progress ring ringSize wide, an outline of strokeWidth in the disabled
 * colour inside it, and the theme's knob drawable turning with the progress in the middle.
 */
public class RingRotateRenderer extends KnobRenderer {

    public RingRotateRenderer(Context context, int ringSize, int strokeWidth, Drawable primaryDrawable,
                              int primaryColor, int secondaryColor, int accentColor) {
        super(context, ringSize, strokeWidth, primaryDrawable, null, primaryColor, secondaryColor, accentColor);
    }

    @Override
    public void draw(Canvas canvas, boolean viewEnabled) {
        drawArc(canvas, ringSize / 2f, ringSize, viewEnabled);
        float inset = ringSize * 1.5f + strokeWidth / 2f;
        arcRect.set(bounds);
        arcRect.inset(inset, inset);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(secondaryColor);
        canvas.drawOval(arcRect, paint);
        drawKnob(canvas, primaryDrawable, inset + strokeWidth, true);
    }
}
