// Stand-in for the ad SDK's exit-ad bookkeeping (outside code that cannot be had): with no ad
// loaded there is nothing to record.
package app.ads.helper;

import android.app.Activity;

public class ExitAdHelper {

    public static void markAdUsed() {
    }

    public static void onOpened(Activity activity, boolean autoClose) {
    }
}
