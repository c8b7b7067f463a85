package util;

import android.content.res.ColorStateList;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.Gravity;

/**
 * Backgrounds built in code: rounded fills, pressed states, ripples and progress tracks.
 */
public class DrawableUtil {
    public static GradientDrawable createSolidBackground(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A rounded fill that takes the overlay colour over it while pressed. */
    public static Drawable createPressedBackground(int normalColor, int pressedOverlay, float radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(ColorStates.STATE_PRESSED,
                createSolidBackground(radius, ColorUtils.compositeColors(pressedOverlay, normalColor)));
        drawable.addState(ColorStates.STATE_DEFAULT, createSolidBackground(radius, normalColor));
        return drawable;
    }

    /** A plain fill of the normal colour, the pressed colour while pressed. */
    public static Drawable createSelectorDrawable(int normalColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(ColorStates.STATE_PRESSED, new ColorDrawable(pressedColor));
        drawable.addState(ColorStates.STATE_DEFAULT, new ColorDrawable(normalColor));
        return drawable;
    }

    /**
     * A rounded track for a SeekBar: the background layer and a clipped progress layer, under the
     * ids android.R.id.background and android.R.id.progress.
     */
    public static Drawable createProgressDrawable(int backgroundColor, int progressColor, int radius) {
        ClipDrawable progress = new ClipDrawable(createSolidBackground(radius, progressColor),
                Gravity.START, ClipDrawable.HORIZONTAL);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{
                createSolidBackground(radius, backgroundColor), progress});
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }

    /** A rounded fill of the normal colour with a ripple of the pressed colour. */
    public static Drawable createRippleDrawable(int normalColor, int pressedColor, int radius) {
        return new RippleDrawable(ColorStateList.valueOf(pressedColor),
                createSolidBackground(radius, normalColor), createSolidBackground(radius, 0xFFFFFFFF));
    }
}
