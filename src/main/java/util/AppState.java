package util;

import app.preference.PreferenceBase;

/**
 * The app's state: whether the user accepted the privacy policy (stored), and whether the app is
 * active (cleared when it shuts down).
 */
public class AppState extends PreferenceBase {
    private static final AppState INSTANCE = new AppState();

    private volatile boolean active = true;

    private AppState() {
        super("app_state");
    }

    public static AppState getInstance() {
        return INSTANCE;
    }

    public boolean isPrivacyAccepted() {
        return getBoolean("privacy_accepted", false);
    }

    public void setPrivacyAccepted(boolean accepted) {
        putBoolean("privacy_accepted", accepted);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
