package startup;

import android.app.Application;

import language.LanguageUtil;
import util.AppHolder;

/**
 * Start-up work of the process, after the application has been handed to AppHolder.
 */
public class AppInitializer {

    /**
     * Gives the application's resources the app's language from the start, so that what is drawn
     * before any screen opens (notification, widgets) is in it.
     */
    public static void init() {
        Application application = AppHolder.getInstance().getApplication();
        LanguageUtil.onAppConfigurationChanged(application, application.getResources().getConfiguration());
    }
}
