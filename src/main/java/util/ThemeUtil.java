package util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status and navigation bar looks that follow the colour theme.
 */
public class ThemeUtil {
    /**
     * Lays the content out under a transparent status bar (the layouts keep a status_bar_space
     * view for it), with dark icons when light.
     */
    public static void setStatusBarLight(Activity activity, boolean light) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        applyTheme(activity, light);
    }

    /** Dark status bar icons on a light screen, light ones otherwise. */
    public static void applyTheme(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setUiFlag(activity.getWindow().getDecorView(), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
        }
    }

    /** A white navigation bar with dark buttons for a light theme, black otherwise. */
    public static void setNavigationBarColor(Activity activity, boolean light) {
        Window window = activity.getWindow();
        boolean lightBar = light && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        window.setNavigationBarColor(lightBar ? Color.WHITE : Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setUiFlag(window.getDecorView(), View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, lightBar);
        }
    }

    static void setUiFlag(View decor, int flag, boolean on) {
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
