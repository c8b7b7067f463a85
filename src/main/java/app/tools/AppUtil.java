package app.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import common.IntentUtil;
import common.MarketUtil;

public class AppUtil {
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Launches the app, or opens its store page when it is not installed; false if neither works. */
    public static boolean openApp(Activity activity, String packageName) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            try {
                IntentUtil.start(activity, launch);
                return true;
            } catch (RuntimeException ignored) {
            }
        }
        return MarketUtil.open(activity, MarketUtil.marketIntent(packageName));
    }
}
