package util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application and follows its activities, so that code without a Context reaches the
 * application and the activity in front. The application class calls init(this) in onCreate.
 */
public class AppHolder implements Application.ActivityLifecycleCallbacks {
    private static final AppHolder INSTANCE = new AppHolder();

    private Application application;
    /** Live activities, the one in front last. */
    private final List<Activity> activities = new ArrayList<>();

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (this.application != application) {
            if (this.application != null) {
                this.application.unregisterActivityLifecycleCallbacks(this);
            }
            this.application = application;
            activities.clear();
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public Application getApplication() {
        return application;
    }

    /** The activity in front: the last one created or resumed that still lives; null if none. */
    public synchronized Activity getContext() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Ends the app: finishes every live activity. */
    public void exit() {
        List<Activity> live;
        synchronized (this) {
            live = new ArrayList<>(activities);
        }
        for (Activity activity : live) {
            activity.finish();
        }
    }

    private synchronized void toFront(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        toFront(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        toFront(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
