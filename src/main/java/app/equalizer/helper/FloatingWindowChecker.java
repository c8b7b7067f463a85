/*
 * Tracks whether the app may draw overlay windows by polling OverlayPermission every second on a
 * Timer thread once monitoring is on. setContext must be given a context first, or each poll is
 * skipped. setAllowable records the result and, only when it differs from the last value, posts a
 * FloatingWindowEvent through DelayedExecutor. The outer check skips the lock when nothing
 * changed, and the inner check under the lock stops two callers from posting the same change.
 */
package app.equalizer.helper;

import android.content.Context;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import event.FloatingWindowEvent;
import app.util.OverlayPermission;
import util.DebugConfig;
import util.DelayedExecutor;

public class FloatingWindowChecker {
    private static boolean allowed;
    /**
     * Non-null exactly while monitoring is on. A cancelled Timer cannot be reused, so stopping
     * discards it and starting builds a new one.
     */
    private static Timer timer;
    private static Context context;

    public static void setAllowable(final boolean allowable) {
        if (allowed != allowable) {
            synchronized (FloatingWindowLock.class) {
                if (allowed != allowable) {
                    if (DebugConfig.DEBUG) {
                        Log.e("FloatingWindowChecker", "setAllowable:" + allowable);
                    }
                    allowed = allowable;
                    DelayedExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new FloatingWindowEvent(allowable));
                        }
                    });
                }
            }
        }
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static void setMonitoring(boolean isMonitoring) {
        if (isMonitoring) {
            if (timer == null) {
                timer = new Timer();
                // The first check runs at once (delay 0), then every 1000 ms. A second start while
                // the timer exists does nothing.
                timer.schedule(new CheckTask(), 0, 1000);
            }
        } else if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static class CheckTask extends TimerTask {
        @Override
        public void run() {
            if (context != null) {
                setAllowable(OverlayPermission.checkDrawOverlay(context));
            }
        }
    }
}
