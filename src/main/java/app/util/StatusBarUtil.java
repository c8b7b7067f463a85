package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import util.ThemeUtil;

public class StatusBarUtil {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Makes the spacer view as high as the status bar the content is drawn under. */
    public static void setupStatusBarSpace(Activity activity, View space) {
        ViewGroup.LayoutParams lp = space.getLayoutParams();
        lp.height = getStatusBarHeight(activity);
        space.setLayoutParams(lp);
    }

    /** Colours the status bar, with dark icons when the theme is light. */
    public static void applyStatusBar(Activity activity, int color, boolean light) {
        activity.getWindow().setStatusBarColor(color);
        ThemeUtil.applyTheme(activity, light);
    }
}
