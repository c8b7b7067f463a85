package common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import util.AppState;

/**
 * Follows the app's screens and tells the listeners the app's state: 1 when a screen of the app
 * comes to the front, 0 when the last one leaves it, and -1 instead of 0 when the app was shut
 * down (AppState inactive). isAccepted() is the privacy flag that AppState keeps.
 */
public class AppHelper implements Application.ActivityLifecycleCallbacks {

    public interface StateListener {
        void onStateChanged(int appState);
    }

    public static final int STATE_EXITED = -1;
    public static final int STATE_BACKGROUND = 0;
    public static final int STATE_FOREGROUND = 1;

    private static AppHelper instance;

    private final List<StateListener> listeners = new ArrayList<>();
    private Application application;
    private boolean debugMode;
    private int startedActivities;

    public static synchronized AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /**
     * Starts following the screens of the application; later calls with the same application do
     * nothing.
     */
    public void init(Application application) {
        if (this.application != application) {
            if (this.application != null) {
                this.application.unregisterActivityLifecycleCallbacks(this);
            }
            this.application = application;
            startedActivities = 0;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public boolean isAccepted() {
        return AppState.getInstance().isPrivacyAccepted();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void addListener(StateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void notifyState(int state) {
        if (debugMode) {
            Log.e("AppHelper", "onStateChanged:" + state);
        }
        for (StateListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            AppState.getInstance().setActive(true);
            notifyState(STATE_FOREGROUND);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            notifyState(AppState.getInstance().isActive() ? STATE_BACKGROUND : STATE_EXITED);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
