/*
 * Decides whether the app may draw over other apps and, if not, sends the user to a settings
 * screen that can grant it. Both check methods store their answer in the static granted flag. Once
 * that flag is true, checkOverlayGranted returns it without re-checking until reset() clears it.
 * requestOverlayPermission picks a settings intent by API level and by system properties read
 * through getSystemProperty. Each launch reports only whether startActivity threw, and
 * showPermissionDialog records a successful launch in settingsOpened.
 */
package app.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import util.DisplayUtil;
import app.common.IoUtil;
import util.RomUtil;
import util.ToastUtil;
import app.common.DeviceChecker;

import app.dialog.DialogBuilder;
import app.dialog.DialogHelper;

import music.audio.effect.equalizer.R;

/**
 * 悬浮窗权限工具类
 *
 * 检查和请求悬浮窗遮罩权限，兼容不同ROM和Android版本
 * 支持华为、小米、魅族、OPPO、VIVO等国产ROM的特殊处理
 * 
 */
public class OverlayPermission
{
    // 权限已授予标志
    private static boolean                granted=false;

    // 是否已成功跳转到系统授权页面
    private static boolean              settingsOpened;

    public static boolean checkDrawOverlay(Context context)
    {
		// Runs a fresh check on every call, unlike checkOverlayGranted, and overwrites the shared
		// granted flag with the result.
		final int v = Build.VERSION.SDK_INT;
		if (v >= Build.VERSION_CODES.KITKAT && v <= Build.VERSION_CODES.M)
        {
            try
            {
                AppOpsManager opsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				int mode = opsManager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), context.getPackageName());
                // On API 19 to 23, only the allowed mode counts as granted.
                granted = mode == AppOpsManager.MODE_ALLOWED;
            }
            catch (Exception e)
            {
                // On failure, granted keeps whatever value an earlier check left in it.
                e.printStackTrace();
            }
        }else
        {
			// In this branch the API level is below 19 or above 23: below 19 counts as granted,
			// and above 23 the answer comes from Settings.canDrawOverlays.
			granted = v < Build.VERSION_CODES.KITKAT || v < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        }

        return granted;
    }

    /**
     * 获取EMUI版本号
     *
     * @return EMUI版本号（失败时返回4.0）
     */

    private static double getEmuiVersion()
    {
        double emuiVersion = 4.0;

        try
        {
            String version = getSystemProperty("ro.build.version.emui");

            // Without an underscore, indexOf gives -1 and the whole value is parsed. "X_3.1"
            // yields 3.1, and a missing property or an unparsable value falls back to 4.0 through
            // the catch.
            int start = version.indexOf("_");

			emuiVersion = Double.parseDouble(version.substring(start + 1));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return emuiVersion;
    }

    /**
     * 获取MIUI版本号
     *
	 * @return MIUI版本号（失败时返回-1）
     */
    private static int getMiuiVersion()
    {
        String version = getSystemProperty("ro.miui.ui.version.name");
		int versionCode = -1;

        if (version != null)
        {
			try
            {
				// Drops the first character before parsing, so "V8" yields 8; a non-numeric
				// remainder leaves -1.
				versionCode = Integer.parseInt(version.substring(1));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

		return versionCode;
    }

    /**
     * 获取系统属性
     *
     * @param propName 属性名称
     * @return 属性值（失败时返回null）
     */
    private static String getSystemProperty(String propName)
    {
        String line;

		BufferedReader reader = null;
		Process p = null;
		try
		{
			// Runs the getprop shell command and keeps only the first line of its output; every
			// call starts a new process.
			p = Runtime.getRuntime().exec("getprop " + propName);

			reader = new BufferedReader(
					new InputStreamReader(
							p.getInputStream()), 1024);

			line = reader.readLine();
		}
        catch (IOException e)
        {
            e.printStackTrace();
			line = null;
        }
		finally
		{
			// Closing the reader also closes the process output stream; destroy closes the others.
			IoUtil.closeQuietly(reader);
			if (p != null)
			{
				p.destroy();
			}
		}

        return line;
    }

    /**
     * 打开悬浮窗设置页面（奇酷）
     *
     * @param context Context上下文
     * @return true表示成功
     */
    private static boolean openOverlaySettings(Context context)
    {
		Intent intent = new Intent();
		intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");

		return startSettingsIntent(context, intent);
    }

    /**
     * 打开VIVO权限设置页面
     *
     * @param context Context上下文
     * @return true表示成功
     */
    private static boolean openVivoPermission(Context context)
    {
		Intent intent = new Intent();
		String model = Build.MODEL;

		boolean y85 = model.contains("Y85") && !model.contains("Y85A");
		boolean y53L = model.contains("vivo Y53L");

		// Models matched by the two checks above open the tab screen with tabId "1"; every other
		// model opens the per-app detail screen with its own action.
		if (y85 || y53L)
        {
			intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
			intent.putExtra("packagename", context.getPackageName());
			intent.putExtra("tabId", "1");
        }else
        {
			intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
			intent.setAction("secure.intent.action.softPermissionDetail");
			intent.putExtra("packagename", context.getPackageName());
        }

		return startSettingsIntent(context, intent);
    }

    /**
     * 打开魅族权限设置页面
     *
     * @param context Context上下文
     * @return true表示成功
     */
    private static boolean openMeizuPermission(Context context)
    {
		Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
		intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
		intent.putExtra("packageName", context.getPackageName());

		return startSettingsIntent(context, intent);
    }

    /**
     * 打开ColorOS权限设置页面（OPPO）
     *
     * @param context Context上下文
     * @return true表示成功
     */
    private static boolean openColorOsPermission(Context context)
    {
		Intent intent = new Intent();
		intent.putExtra("packageName", context.getPackageName());
		intent.setComponent(new ComponentName("com.coloros.safecenter",
				"com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));

		return startSettingsIntent(context, intent);
    }

    /**
     * 请求悬浮窗权限
     *
     * @param context Context上下文
     * @return true表示成功启动权限请求
     */
    public static boolean requestOverlayPermission(Context context)
    {
		// This branch is tested before the API level, so on matching devices it wins even on API
		// 23 and above.
		if (RomUtil.isVivoRom() && DeviceChecker.isSupportedDevice())
        {
            return openVivoPermission(context);
        }

        Intent intent = new Intent();

        // Android 6.0及以上，使用标准权限请求
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // From API 23 the standard overlay settings action with a package: URI is used, and
            // none of the property-based branches below are reached.
            intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
			intent.setData(Uri.parse("package:" + context.getPackageName()));

            return startSettingsIntent(context, intent);
        }

        // MIUI设备
        if (isMiui())
        {
            // Below API 23 the device checks run in this order, and isMiui, isFlyme and isOppo
            // each start their own getprop process. The first match decides, and no later branch
            // is tried even when its launch fails.
            return openMiuiPermission(context, intent);
        }

        // 华为设备
        if (isHuawei())
        {
            return openHuaweiPermission(context, intent);
        }

        // 奇酷设备
        if (isQikuDevice())
        {
            return openOverlaySettings(context);
        }

        // 魅族设备
        if (isFlyme())
        {
            return openMeizuPermission(context);
        }

        // OPPO设备
        if (isOppo())
        {
            return openColorOsPermission(context);
        }

        // False means no known settings screen applied, which showPermissionDialog reports with a
        // toast.
        return false;
    }

    private static boolean isQikuDevice()
    {
        return Build.MANUFACTURER.contains("QiKU");
    }

    public static boolean checkOverlayGranted(Context context)
    {
        // A cached true is returned as is, so the flag stays true until reset() clears it or
        // checkDrawOverlay overwrites it.
        if (granted)
        {
            return true;
        }else
        {
			final int v = Build.VERSION.SDK_INT;

			// Unlike checkDrawOverlay, this range stops at 22, and the mode is read by reflection
			// on AppOpsManager.checkOp(int, int, String) using the calling uid.
			if (v >= Build.VERSION_CODES.KITKAT && v < Build.VERSION_CODES.M)
            {
                try
                {
                    AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

                    Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
					int opSystemAlertWindow = 24;
					int mode = (int) method.invoke(appOpsManager, opSystemAlertWindow, Binder.getCallingUid(), context.getPackageName());
					granted = mode == AppOpsManager.MODE_ALLOWED;

                }
                catch (Exception e)
                {
                    // A reflection failure leaves granted unchanged.
                    e.printStackTrace();
                }
            }else
            {
				// As in checkDrawOverlay, levels below 19 count as granted and levels from 23 up
				// use Settings.canDrawOverlays.
				granted = v < Build.VERSION_CODES.KITKAT || v < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
            }
        }

        return granted;
    }

    /**
     * 判断是否为华为设备
     *
     * @return true表示是华为设备
     */
    public static boolean isHuawei()
    {
        return Build.MANUFACTURER.contains("HUAWEI");
    }

    /**
     * 判断是否为魅族Flyme系统
     *
     * @return true表示是魅族设备
     */
    private static boolean isFlyme()
    {
        String display = getSystemProperty("ro.build.display.id");

        if (TextUtils.isEmpty(display))
        {
            return false;
        }

		// The second test lower-cases the value first, so the match ignores case.
		return display.contains("flyme") || display.toLowerCase().contains("flyme");
    }

    /**
     * 判断是否为MIUI系统
     *
     * @return true表示是MIUI设备
     */
    private static boolean isMiui()
    {
        String miui = getSystemProperty("ro.miui.ui.version.name");

        return !TextUtils.isEmpty(miui);
    }

    /**
     * 判断是否为OPPO ColorOS系统
     *
     * @return true表示是OPPO设备
     */
    private static boolean isOppo()
    {
        String colorOsVersion = getSystemProperty("ro.build.version.opporom");

        return !TextUtils.isEmpty(colorOsVersion);
    }

    public static boolean isSettingsOpened()
    {
        // Only the dialog's positive button sets this flag to true, and setSettingsOpened can
        // clear it.
        return settingsOpened;
    }

    private static boolean openHuaweiPermission(Context context, Intent intent)
    {
        try
        {
			double emuiVersion = getEmuiVersion();
            String className;

            try
            {
                // A version below 3.1, or a device that DisplayUtil.isHuaweiTrusted accepts, gets
                // the notification manager screen; otherwise the add-view monitor screen is used.
                // An unreadable version counts as 4.0 and so takes the monitor screen unless the
                // trusted check passes.
                if (!(emuiVersion < 3.1) && !DisplayUtil.isHuaweiTrusted(context))
                {
					className = "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity";
                }else
                {
					className = "com.huawei.notificationmanager.ui.NotificationManagmentActivity";
                }

				intent.setComponent(new ComponentName("com.huawei.systemmanager", className));

                // Started here, not through startSettingsIntent, so that a SecurityException reaches
                // the fallback below.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
			catch (SecurityException e)
            {
				// Only a SecurityException reaches this fallback; other launch errors, such as
				// ActivityNotFoundException, fall to the outer catch and return false.
				intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));

                return startSettingsIntent(context, intent);
            }
        }
        catch (Exception e)
        {
            return false;
        }
    }

    private static boolean openMiuiPermission(Context context, Intent intent)
    {
		int miuiVersion = getMiuiVersion();

		String className;
        // Only versions 6, 7 and 8 have a known screen; any other value, including the -1 failure
        // code, returns false before any intent is launched.
        if (miuiVersion == 6 || miuiVersion == 7)
        {
			className = "com.miui.permcenter.permissions.AppPermissionsEditorActivity";
        }else if (miuiVersion == 8)
        {
			className = "com.miui.permcenter.permissions.PermissionsEditorActivity";
        }else
        {
            return false;
        }

		intent.setAction("miui.intent.action.APP_PERM_EDITOR");
		intent.setClassName("com.miui.securitycenter", className);
		intent.putExtra("extra_pkgname", context.getPackageName());

        try
        {
            return startSettingsIntent(context, intent);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public static void reset()
    {
        // Clearing the cache makes the next checkOverlayGranted run a real check.
        granted = false;
    }

    public static void setSettingsOpened(boolean opened)
    {
        settingsOpened = opened;
    }

    /**
     * 显示权限请求对话框
     *
     * @param activity  Activity实例
     * @param cancel  取消按钮点击监听器
     * @param dismiss 对话框关闭监听器
     */
    public static void showPermissionDialog(Activity activity, DialogInterface.OnClickListener cancel, DialogInterface.OnDismissListener dismiss)
    {
        DialogBuilder.DialogParams params = DeviceTypeUtil.createDialogParams(activity);
        params.title = activity.getString(R.string.float_window_permission_title);
        params.message = activity.getString(R.string.float_window_permission_tip);
		params.positiveText = activity.getString(R.string.open_permission);
		params.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // settingsOpened means the settings page was opened, not that the user granted the
                // permission.
                if (requestOverlayPermission(activity))
                {
					settingsOpened = true;
                    DialogHelper.dismiss();
                }else
                {
					// On failure the dialog stays open, so the user can retry or cancel.
					ToastUtil.show(activity, R.string.open_permission_failed);
                }
            }
        };

        params.negativeText = activity.getString(R.string.cancel);

        // Null listeners are skipped, leaving whatever createDialogParams set.
        if (cancel != null)
        {
            params.negativeListener = cancel;
        }

        if (dismiss != null)
        {
            params.dismissListener = dismiss;
        }

        params.cancelable = true;
        params.canceledOnTouchOutside = true;

        DialogBuilder.show(activity, params);
    }

    private static boolean startSettingsIntent(Context context, Intent intent)
    {
        try
        {
			// FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity; setFlags also
			// replaces any flags already on the intent.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            // True only means startActivity did not throw, not that the permission was granted.
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }
}
