package app.util;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetProvider;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.SwitchCompat;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import com.ijoysoft.equalizer.service.EqualizerRemoteService;

import app.dialog.DialogBuilder;
import util.AppHolder;
import util.ColorStates;
import util.DebugConfig;
import util.DisplayUtil;
import widget.WidgetItem;

/**
 * What kind of device this is, and the things that depend on it.
 */
public class DeviceTypeUtil {
    public static boolean isTablet(Context context) {
        return DisplayUtil.isTablet(context);
    }

    /** A device with a hinge (foldable). */
    public static boolean isFoldable(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    public static boolean isLargeScreen(Context context) {
        return DisplayUtil.isLargeScreen(context.getResources().getConfiguration());
    }

    /** The window is full screen, so there is no status bar to leave room for. */
    public static boolean hasNoStatusBar(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean hasOverlayPermission(Context context) {
        return OverlayPermission.checkDrawOverlay(context);
    }

    /** Fresh dialog params: cancelable, closed by a touch outside, Cancel closes. */
    public static DialogBuilder.DialogParams createDialogParams(Activity activity) {
        return new DialogBuilder.DialogParams();
    }

    /** The switch in the accent colour when on, the thumb colour when off. */
    public static void setSwitchColor(SwitchCompat switchCompat, int accentColor, int thumbColor) {
        switchCompat.setThumbTintList(ColorStates.createCheckedColors(thumbColor, accentColor, thumbColor));
        switchCompat.setTrackTintList(ColorStates.createCheckedColors(
                ColorUtils.setAlphaComponent(0xFF888888, 0x80), ColorUtils.setAlphaComponent(accentColor, 0x80),
                ColorUtils.setAlphaComponent(0xFF888888, 0x40)));
    }

    /** Notification access: the app's notification listener is enabled. */
    public static boolean hasNotificationAccess(Context context) {
        return isRemoteServiceEnabled(context);
    }

    /** The app's notification listener, EqualizerRemoteService, is enabled. */
    public static boolean isRemoteServiceEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        ComponentName service = new ComponentName(context, EqualizerRemoteService.class);
        if (listeners != null) {
            for (String listener : listeners.split(":")) {
                if (service.equals(ComponentName.unflattenFromString(listener))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the system's list of notification access, for a result under requestCode. */
    public static void requestNotificationAccess(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), requestCode);
        } catch (ActivityNotFoundException e) {
            DebugConfig.logException("DeviceTypeUtil", e);
        }
    }

    /** The app's home-screen widgets: its receivers that are AppWidgetProviders, with their icon and label. */
    public static List<WidgetItem> getWidgetItems() {
        List<WidgetItem> items = new ArrayList<>();
        Application application = AppHolder.getInstance().getApplication();
        PackageManager packageManager = application.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(application.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers != null) {
                for (ActivityInfo receiver : info.receivers) {
                    Class<?> receiverClass = Class.forName(receiver.name);
                    if (AppWidgetProvider.class.isAssignableFrom(receiverClass)) {
                        items.add(new WidgetItem(receiver.getIconResource(), receiver.loadLabel(packageManager), receiverClass));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            DebugConfig.logException("DeviceTypeUtil", e);
        }
        return items;
    }
}
