package app.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;

public class ResourceCompat {
    /** The drawable (vectors too), or null when it cannot be loaded. */
    public static Drawable getDrawable(Context context, int resId) {
        try {
            return AppCompatResources.getDrawable(context, resId);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
