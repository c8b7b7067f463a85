package common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntentUtil {
    /** Starts the activity; throws when nothing handles the intent. */
    public static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
