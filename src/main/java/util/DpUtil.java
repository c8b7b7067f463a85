/*
 * Converts between dp, sp and px using the resources' display metrics. dpToPx rounds to whole
 * pixels (10dp at density 1.5 gives 15), while spToPx also applies the font scale and stays
 * fractional.
 */
package util;

import android.content.Context;
import android.util.TypedValue;

public class DpUtil {
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static float pxToDp(Context context, float px) {
        // This divides by density only, so it ignores font scaling.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
