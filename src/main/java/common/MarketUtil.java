package common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MarketUtil {
    private static final String WEB_STORE = "https://play.google.com/store/apps/details?id=";

    /** The app store's page of the package. */
    public static Intent marketIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    /** Opens the store page, or the web store when no store app takes it; false if neither. */
    public static boolean open(Context context, Intent marketIntent) {
        try {
            IntentUtil.start(context, marketIntent);
            return true;
        } catch (RuntimeException e) {
            String id = marketIntent.getData() == null ? null : marketIntent.getData().getQueryParameter("id");
            try {
                IntentUtil.start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE + id)));
                return true;
            } catch (RuntimeException ignored) {
                return false;
            }
        }
    }
}
