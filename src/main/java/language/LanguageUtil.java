package language;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's language: English when the stored "use English" flag is set (the settings row
 * pref_use_english shows it), the system language otherwise. Screens apply it through
 * wrapContext; switchLanguage flips the flag and recreates the screens.
 */
public class LanguageUtil {

    /**
     * Answers questions of the app that language handling cannot know itself.
     */
    public interface Provider {
        boolean isVibrationEnabled();
    }

    /** The flag is the one the row pref_use_english shows and stores (file and key of the row). */
    private static final String PREFERENCE_NAME = "equalizer_preference";
    private static final String KEY_USE_ENGLISH = "pref_use_english";

    private static Provider provider;
    /** The flag as the screens were last given it; null until first read. */
    private static Boolean appliedEnglish;
    private static final List<Activity> activities = new ArrayList<>();
    /** Screens created before the last switch; each is recreated when it comes back. */
    private static final List<Activity> staleActivities = new ArrayList<>();

    public static void setProvider(Provider provider) {
        LanguageUtil.provider = provider;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isUseEnglish(Context context) {
        return getPreferences(context).getBoolean(KEY_USE_ENGLISH, false);
    }

    private static Locale getLocale(Context context) {
        appliedEnglish = isUseEnglish(context);
        return appliedEnglish ? Locale.ENGLISH : Resources.getSystem().getConfiguration().locale;
    }

    /**
     * Returns the context with the app's language applied, for attachBaseContext.
     */
    public static Context wrapContext(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(getLocale(base));
        return base.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static void applyLanguage(Context context, Resources resources) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(getLocale(context));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Flips the language the screens show, stores it as the "use English" flag (the row may have
     * stored it already) and recreates the activity in it. The other open screens follow when
     * they are resumed.
     */
    public static void switchLanguage(Activity activity) {
        boolean english = !(appliedEnglish != null ? appliedEnglish : isUseEnglish(activity));
        getPreferences(activity).edit().putBoolean(KEY_USE_ENGLISH, english).apply();
        // The application's resources serve the notification, the widgets and the toasts.
        applyLanguage(activity, activity.getApplicationContext().getResources());
        staleActivities.clear();
        for (Activity other : activities) {
            if (other != activity) {
                staleActivities.add(other);
            }
        }
        if (provider != null && provider.isVibrationEnabled()) {
            activity.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        activity.recreate();
    }

    public static void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        applyLanguage(activity, activity.getApplicationContext().getResources());
    }

    public static void onActivityResumed(Activity activity) {
        if (staleActivities.remove(activity)) {
            activity.recreate();
        }
    }

    public static void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        staleActivities.remove(activity);
    }

    /**
     * A configuration change hands the resources the system language again; the app's language
     * is put back.
     */
    public static void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
        applyLanguage(activity, activity.getResources());
    }

    public static void onAppConfigurationChanged(Application application, Configuration newConfig) {
        applyLanguage(application, application.getResources());
    }
}
