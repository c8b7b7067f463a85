package task;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Named tasks on the main thread. A task scheduled under a name replaces the pending one of that
 * name, so bursts collapse into one run.
 */
public class TaskScheduler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<String, Runnable> PENDING = new HashMap<>();

    public static void schedule(final String name, final Runnable task, long delayMillis) {
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                synchronized (PENDING) {
                    if (PENDING.get(name) != this) {
                        return;
                    }
                    PENDING.remove(name);
                }
                task.run();
            }
        };
        synchronized (PENDING) {
            Runnable old = PENDING.put(name, wrapper);
            if (old != null) {
                HANDLER.removeCallbacks(old);
            }
        }
        HANDLER.postDelayed(wrapper, delayMillis);
    }

    /** Cancels every pending task whose name starts with the given name. */
    public static void cancel(String name) {
        synchronized (PENDING) {
            Iterator<Map.Entry<String, Runnable>> it = PENDING.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Runnable> entry = it.next();
                if (entry.getKey().startsWith(name)) {
                    HANDLER.removeCallbacks(entry.getValue());
                    it.remove();
                }
            }
        }
    }
}
