// Stand-in for AndroidUtil of the maker's shared library (outside code that cannot be had):
// a small working replacement, written from the app's calls.
package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public final class AndroidUtil {

    private static Application application;

    private AndroidUtil() {
    }

    /** Keeps the application for the library's other parts; the number is the app's id for the library. */
    public static void init(Application app, int appId) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /** Opens the activity class; a context that is not an activity starts it in a new task. */
    public static void start(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void end(Activity activity) {
        activity.finish();
    }
}
