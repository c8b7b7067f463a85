package rotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Knob drawn from images: the dial image (the view's secondaryDrawable) fixed behind, the theme's
 * knob drawable turning with the progress, and a thin progress arc of strokeWidth around them.
 */
public class ImageRotateRenderer extends KnobRenderer {
    private final Drawable secondaryDrawable;

    public ImageRotateRenderer(Context context, int strokeWidth, Drawable primaryDrawable, Drawable secondaryDrawable,
                               int primaryColor, int secondaryColor, int accentColor) {
        super(context, 0, strokeWidth, primaryDrawable, secondaryDrawable, primaryColor, secondaryColor, accentColor);
        this.secondaryDrawable = secondaryDrawable;
    }

    @Override
    public void draw(Canvas canvas, boolean viewEnabled) {
        drawArc(canvas, strokeWidth / 2f, strokeWidth, viewEnabled);
        drawKnob(canvas, secondaryDrawable, strokeWidth * 2, false);
        drawKnob(canvas, primaryDrawable, strokeWidth * 3, true);
    }
}
