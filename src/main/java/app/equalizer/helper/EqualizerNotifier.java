package app.equalizer.helper;

/**
 * The settings' switches: bass and virtualizer apart from the EQ switch, and following other
 * players through notification access.
 */
public class EqualizerNotifier {

    /** Bass and virtualizer work while the equalizer is off. */
    public static boolean isEffectsIndependent() {
        return EqualizerPreferences.isBassVirtualizerAlwaysOn();
    }

    /**
     * The notification-access option of the settings (overlay and notification access held): the
     * same flag as setRemoteEnabled. The control notification follows the notification permission.
     */
    public static void setNotificationEnabled(boolean enabled) {
        EqualizerPreferences.setRemoteEnabled(enabled);
    }

    /** Whether the player tracker (notification access) follows the other players. */
    public static void setRemoteEnabled(boolean enabled) {
        EqualizerPreferences.setRemoteEnabled(enabled);
    }
}
