/*
 * Decides whether the UI should be treated as night mode. It reads the night mode either live from
 * a context's configuration or from a cached flag. When OsUtil.supportsDarkMode() is true, the
 * night bits of uiMode decide. Otherwise the result comes from TitleColorResolver.isLightTheme.
 * updateNightMode fills the cached flag that getNightMode returns, and changeNightMode moves that
 * flag to a new uiMode and reports whether it flipped.
 */
package app.equalizer.helper;

import android.content.Context;
import android.content.res.Configuration;

import util.OsUtil;

public class DarkModeHelper {
    /**
     * Built lazily in getInstance; the second null check inside the class lock stops two threads
     * from each creating an instance.
     */
    private static DarkModeHelper instance;
    private boolean nightMode;

    public static DarkModeHelper getInstance() {
        if (instance == null) {
            synchronized (DarkModeHelper.class) {
                if (instance == null) {
                    instance = new DarkModeHelper();
                }
            }
        }
        return instance;
    }

    private DarkModeHelper() {
    }

    public boolean isNightMode(Context context) {
        if (OsUtil.supportsDarkMode()) {
            return getUiModeType(context.getResources().getConfiguration().uiMode) == Configuration.UI_MODE_NIGHT_YES;
        }
        return TitleColorResolver.isLightTheme(context);
    }

    public int getUiModeType(int uiMode) {
        // Only the UI_MODE_NIGHT_YES bits are tested, so other uiMode bits are ignored. A value
        // carrying those bits maps to UI_MODE_NIGHT_YES; any other value, including an undefined
        // night mode, maps to UI_MODE_NIGHT_NO.
        return (uiMode & Configuration.UI_MODE_NIGHT_YES) == Configuration.UI_MODE_NIGHT_YES ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
    }

    public void updateNightMode(Context context) {
        if (OsUtil.supportsDarkMode()) {
            this.nightMode = getUiModeType(context.getResources().getConfiguration().uiMode) == Configuration.UI_MODE_NIGHT_YES;
        } else {
            this.nightMode = TitleColorResolver.isLightTheme(context);
        }
    }

    public boolean getNightMode() {
        return this.nightMode;
    }

    public boolean changeNightMode(int uiMode) {
        // Without dark-mode support the cached flag is left as it is and the caller is told
        // nothing changed.
        if (!OsUtil.supportsDarkMode()) {
            return false;
        }
        boolean night = getUiModeType(uiMode) == Configuration.UI_MODE_NIGHT_YES;
        // Compared before the assignment, so a repeated uiMode with the same night state returns
        // false.
        boolean changed = this.nightMode != night;
        this.nightMode = night;
        return changed;
    }
}
