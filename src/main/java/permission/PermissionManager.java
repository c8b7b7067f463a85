package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and asks for the permissions of PermissionType. The notification permission (32) is
 * granted while the app's notifications are enabled. Asking for it requests POST_NOTIFICATIONS
 * from Android 13 on while that is not granted, and otherwise opens the app's notification
 * settings; the screen reads the outcome when it is resumed.
 */
public class PermissionManager {
    private static PermissionManager instance;

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public PermissionType check(Context context, int code) {
        PermissionType type = PermissionType.fromCode(code);
        boolean granted = code == PermissionType.NOTIFICATION
                && NotificationManagerCompat.from(context).areNotificationsEnabled();
        type.setState(granted ? PermissionType.STATE_GRANTED : PermissionType.STATE_DENIED);
        return type;
    }

    public void request(Activity activity, PermissionType type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, type.getCode());
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
