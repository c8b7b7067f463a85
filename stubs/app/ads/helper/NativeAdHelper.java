// Stand-in for the ad SDK's native-ad dialog (outside code that cannot be had): no native ad is
// loaded, so it goes straight on to onDone.
package app.ads.helper;

import android.app.Activity;

public class NativeAdHelper {

    public static void showNative(Activity activity, String adKey, boolean retry, boolean exit, Runnable onDone) {
        if (onDone != null) {
            onDone.run();
        }
    }
}
