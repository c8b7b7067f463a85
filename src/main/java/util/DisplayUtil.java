package util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {
    public static int getScreenWidthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    public static boolean isLandscape(Context context) {
        return isLandscape(context.getResources().getConfiguration());
    }

    public static boolean isLandscape(Configuration configuration) {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The screen diagonal in inches. */
    public static double getScreenSizeInches(Context context) {
        DisplayMetrics dm = getRealMetrics(context);
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(w * w + h * h);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The given fraction of the screen width, in px. */
    public static int getScreenWidth(Context context, float fraction) {
        return (int) (getScreenWidth(context) * fraction);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The height the app can use, in px: without the navigation bar, or the whole display when
     * excludeNavigationBar is false. The status bar is still inside it.
     */
    public static int getAvailableHeight(Context context, boolean excludeNavigationBar) {
        return excludeNavigationBar ? getScreenHeight(context) : getRealMetrics(context).heightPixels;
    }

    public static boolean isLargeScreen(Configuration configuration) {
        int size = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A tablet: the smallest side is at least 600dp. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Screens that use the pad (two-pane) activities. */
    public static boolean isPadLayout(Context context) {
        return isTablet(context);
    }

    /** The current width is at least 600dp (a tablet, or a phone held sideways). */
    public static boolean isWideScreen(Context context) {
        return getScreenWidthDp(context) >= 600;
    }

    /**
     * A Huawei system manager without the add-view monitor page: its overlay switch then sits in
     * the notification manager.
     */
    public static boolean isHuaweiTrusted(Context context) {
        Intent monitor = new Intent().setClassName("com.huawei.systemmanager",
                "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER)
                && context.getPackageManager().resolveActivity(monitor, 0) == null;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }
}
