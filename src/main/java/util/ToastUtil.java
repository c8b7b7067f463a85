/*
 * Shows toasts from a string resource or from plain text, short by default. Each toast is built on
 * the application context rather than the context that was passed in.
 */
package util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context.getApplicationContext(), resId, duration).show();
    }

    public static void showLongToast(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    /** A message for the developers; its callers show it only in debug builds. */
    public static void showDebug(Context context, String message) {
        // This takes a literal string rather than a resource id and is always shown long.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
