// Stand-in for the ad SDK's AdManager (outside code that cannot be had). It never has an ad
// loaded: showInterstitial hands the shower a null loader on the main thread, showAd runs its
// callback, every ad-allowed or showing query answers false and the rest does nothing.
package app.ads.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ads.AdConfig;
import app.ads.shower.AdShower;
import app.ads.shower.ShowOptions;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public static boolean isAdDisabled() {
        return false;
    }

    public static boolean isAdAllowed(int adType, boolean checkRules) {
        return false;
    }

    public static boolean isAnyAdShowing() {
        return false;
    }

    public static boolean isIntervalEnabled() {
        return false;
    }

    public static boolean isExitRuleEnabled() {
        return false;
    }

    /** No ad unit is configured here. */
    public static String getPlacementId(int adType, boolean checkRules) {
        return null;
    }

    public static void prepareAd(Activity activity) {
    }

    public static void setAdShowing(boolean showing) {
    }

    public static void recordRequest() {
    }

    public static void markExitShown() {
    }

    public void init(Context context) {
    }

    public void init(Context context, AdConfig config) {
    }

    public void enableDebugLog() {
    }

    public void setEnterAdHidden(boolean hidden) {
    }

    public void setAutoReload(boolean autoReload) {
    }

    public void preloadAds(String... keys) {
    }

    /** No ad is loaded, so the shower gets a null loader, whatever its canShow() says. */
    public void showInterstitial(String key, final AdShower shower) {
        runOnMainThread(() -> shower.show(null, false));
    }

    public void showAd(Activity activity, ShowOptions options) {
        if (options.getCallback() != null) {
            runOnMainThread(options.getCallback());
        }
    }

    public void showOnResume(Activity activity, ShowOptions options) {
    }

    private static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
