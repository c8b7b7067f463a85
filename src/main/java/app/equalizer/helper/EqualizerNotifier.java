package app.equalizer.helper;

/**
 * The switches of the control notification and of following other players.
 */
public class EqualizerNotifier {

    /** Bass and virtualizer work while the equalizer is off. */
    public static boolean isEffectsIndependent() {
        return EqualizerPreferences.isBassVirtualizerAlwaysOn();
    }

    /** Shows or removes the control notification. */
    public static void setNotificationEnabled(boolean enabled) {
        EqualizerPreferences.setNotificationEnabled(enabled);
        EqualizerDataHelper.getInstance().updateNotification();
    }

    /** Whether the player tracker (notification access) follows the other players. */
    public static void setRemoteEnabled(boolean enabled) {
        EqualizerPreferences.setRemoteEnabled(enabled);
    }
}
