package helper;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Prepares the start screen: it covers the whole screen, status bar included.
 */
public class StartupHelper {

    public static void init(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
