// Stand-in for the update checker of an outside library. Its update server cannot be had, so a
// check always finds that the installed version is the latest; the reminder flag is stored.
package update;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.lb.library.AndroidUtil;

import music.audio.effect.equalizer.R;

public final class UpdateManager {

    private static final String KEY_REMINDER = "update_reminder";
    private static UpdateManager instance;

    private final MutableLiveData<UpdateState> state = new MutableLiveData<>();

    private UpdateManager() {
        state.setValue(check());
    }

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /** The check at the main screen's start, made while the reminder is on. */
    public void init(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState == null && isUpdateReminderEnabled()) {
            state.setValue(check());
        }
    }

    /** Delivers the current state to the listener, and each later one while the owner lives. */
    public void observe(LifecycleOwner owner, Observer<UpdateState> listener) {
        state.observe(owner, listener);
    }

    public void checkUpdate(Activity activity) {
        state.setValue(check());
        Toast.makeText(activity, R.string.update_latest, Toast.LENGTH_SHORT).show();
    }

    public boolean isUpdateReminderEnabled() {
        return preferences().getBoolean(KEY_REMINDER, true);
    }

    public void setUpdateReminderEnabled(boolean enabled) {
        preferences().edit().putBoolean(KEY_REMINDER, enabled).apply();
    }

    /** No update server answers, so the installed version is the latest one known. */
    private static UpdateState check() {
        return new UpdateState(true);
    }

    private static SharedPreferences preferences() {
        return AndroidUtil.getApplication().getSharedPreferences("update", Context.MODE_PRIVATE);
    }
}
