// Stand-in for the ad SDK's exit flow (outside code that cannot be had): it asks nothing and lets
// the exit go on at once.
package app.ads.helper;

import android.app.Activity;

public class ExitAdManager {

    public interface ExitAdCallback {
        void onExit(boolean fromKey, boolean shouldShowAd);
    }

    public static void show(Activity activity, ExitAdCallback callback, boolean retry, boolean repeat,
                            boolean interruptible, boolean exitEnabled) {
        callback.onExit(false, true);
    }
}
