package app.preference;

import android.content.Context;
import android.content.SharedPreferences;

import util.AppHolder;

/**
 * Typed access to one SharedPreferences file of the application, safe from any thread.
 */
public abstract class PreferenceBase {
    private final String fileName;

    protected PreferenceBase(String fileName) {
        this.fileName = fileName;
    }

    /** The file of the current application; the system keeps it open and in step across threads. */
    private SharedPreferences prefs() {
        return AppHolder.getInstance().getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    protected int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    protected float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    protected String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    protected void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    protected void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    protected void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    protected void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
