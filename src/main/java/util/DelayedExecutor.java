package util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, at once or after a delay.
 */
public class DelayedExecutor {
    private static final DelayedExecutor INSTANCE = new DelayedExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DelayedExecutor getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /** Drops every pending run of the runnable. */
    public void remove(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
