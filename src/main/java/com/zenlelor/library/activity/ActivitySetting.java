/*
 * Settings screen that sends each row tap to its action: permission dialogs, system settings
 * pages, update checks, dialogs and other screens, some launched after an interstitial. onResume
 * reads current state, such as notification permission, notification access, the update reminder
 * and battery optimization, into the rows, so changes made in system screens show on return.
 * refreshState posts a notification update only when permission changes from missing to granted.
 * The battery flow marks a request as pending, tries up to three settings pages in turn and
 * reports success on the next onResume.
 */
package com.zenlelor.library.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import android.support.v7.widget.Toolbar;

import app.equalizer.helper.EqualizerDataHelper;
import app.equalizer.helper.EqualizerNotifier;
import app.equalizer.helper.ToolbarUtils;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivitySettingIpad;
import com.zenlelor.library.view.PreferenceItemView;
import com.ijoysoft.privacy.PrivacyPolicyActivity;
import com.lb.library.AndroidUtil;

import app.dialog.MaxVolumeDialog;

import app.util.AdFlow;
import app.util.DeviceTypeUtil;
import app.util.Preferences;
import app.util.StatusBarUtil;

import event.PlayStateEvent;

import org.greenrobot.eventbus.Subscribe;

import language.LanguageUtil;

import privacy.PrivacyPolicyBuilder;

import app.gift.GiftManager;

import update.UpdateManager;
import update.UpdateState;

import util.DebugConfig;
import util.DisplayUtil;
import util.RomUtil;
import util.ToastUtil;
import util.ViewBackgrounds;

import music.audio.effect.equalizer.R;

import app.dialog.DialogBuilder;
import app.dialog.DialogHelper;

import permission.PermissionManager;
import permission.PermissionType;

public class ActivitySetting extends BaseActivity implements View.OnClickListener, PreferenceItemView.PreferenceChangedListener {

    private PreferenceItemView eqSwitchPref;

    private PreferenceItemView notificationUsePref;



    private PreferenceItemView notificationAccessPref;

    private View notificationUseDivider;
    private View notificationAccessDivider;

    private PreferenceItemView englishPref;

    private PreferenceItemView updateReminderPref;

    private PreferenceItemView notificationStylePref;

    /**
     * Set when a battery optimization page is opened, so the next onResume checks the result once
     * and clears it.
     */
    private boolean batteryRequestPending;

    /**
     * Assigned in initViews; refreshState in onResume dereferences it.
     */
    private PermissionManager permissionManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    private void refreshState() {
        // The row's enabled flag holds the permission state from the previous refresh, which
        // allows detecting a change.
        boolean oldState = ViewBackgrounds.isViewEnabled(notificationUsePref);
        boolean state = permissionManager.check(this, PermissionType.NOTIFICATION).getState() == PermissionType.STATE_GRANTED;
        ViewBackgrounds.setViewEnabled(notificationUsePref, state);
        ViewBackgrounds.setViewEnabled(notificationUseDivider, state);
        if (state) {

            // Style 0 shows the normal label; any other id shows the volume label.
            notificationStylePref.setSummery(Preferences.getInstance().getNotifyStyle() == 0 ? R.string.volume_item_normal : R.string.volume);
        } else {
            notificationStylePref.setSummeryVisible(false);
        }
        // Only a change from denied to granted posts the notification, so repeated resumes with
        // permission do not repost it.
        if (!oldState && state) {
            EqualizerDataHelper.getInstance().updateNotification();
            if (DebugConfig.enabled) {
                Log.e("dev", "ActivitySetting ---> 发送通知");
            }
        }
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        StatusBarUtil.setupStatusBarSpace(this, findViewById(R.id.status_bar_space));
        Toolbar toolbar = contentView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.settings);
        toolbar.setNavigationOnClickListener(this::navigateBack);
        toolbar.inflateMenu(R.menu.menu_activity_setting);
        ToolbarUtils.wrapTitleText(toolbar);


        permissionManager = PermissionManager.getInstance();
        contentView.findViewById(R.id.pref_preset).setOnClickListener(this);
        contentView.findViewById(R.id.pref_widget).setOnClickListener(this);

        notificationUsePref = contentView.findViewById(R.id.pref_notification_use);
        notificationUsePref.setOnClickListener(this);

        notificationUseDivider = contentView.findViewById(R.id.pref_notification_use_divider);

        eqSwitchPref = contentView.findViewById(R.id.pref_eq_switch_control);
        eqSwitchPref.setOnPreferenceChangedListener(this);

        englishPref = contentView.findViewById(R.id.pref_use_english);
        englishPref.setOnPreferenceChangedListener(this);

        updateReminderPref = contentView.findViewById(R.id.pref_update_reminder);
        updateReminderPref.setOnClickListener(this);
        contentView.findViewById(R.id.pref_check_update).setOnClickListener(this);

        notificationAccessPref = contentView.findViewById(R.id.pref_notification_access);
        notificationAccessPref.setOnClickListener(this);

        notificationAccessDivider = contentView.findViewById(R.id.notification_access_divider);


        contentView.findViewById(R.id.pref_privacy_policy).setOnClickListener(this);
        contentView.findViewById(R.id.pref_tips).setOnClickListener(this);
        contentView.findViewById(R.id.pref_hot_app).setOnClickListener(this);

        notificationStylePref = contentView.findViewById(R.id.pref_notification_style);
        notificationStylePref.setOnClickListener(this);



        View alwaysRunPref = contentView.findViewById(R.id.pref_always_run);
        // The always-run row uses battery optimization APIs that need API 23 (M) or later, so it
        // is hidden below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alwaysRunPref.setVisibility(View.VISIBLE);
            alwaysRunPref.setOnClickListener(this);
        } else {
            alwaysRunPref.setVisibility(View.GONE);
        }

        // Deferred with post; the notifier is enabled only when both overlay permission and
        // notification access are present.
        ViewBackgrounds.post(contentView, new Runnable() {
            @Override
            public void run() {
                boolean state = DeviceTypeUtil.hasOverlayPermission(ActivitySetting.this) && DeviceTypeUtil.hasNotificationAccess(ActivitySetting.this);
                EqualizerNotifier.setNotificationEnabled(state);
            }
        });

        // Observed with this activity as owner; each update state refreshes the new-version badge.
        UpdateManager.getInstance().observe(this, updateState -> {
            updateCheckBadge(contentView, updateState);
        });
    }



    private void navigateBack(View view) {
        onBackPressed();
    }

    private static void updateCheckBadge(View view, UpdateState state) {
        boolean isLatest = state.isLatest();
        // The badge is enabled only when the state is not the latest version.
        ViewBackgrounds.setViewEnabled(view.findViewById(R.id.check_update_new), !isLatest);

    }

    @Override
    public void onPreferenceChanged(PreferenceItemView view, boolean checked) {
        if (view.getId() == R.id.pref_eq_switch_control) {
            // Both branches ignore checked; the new equalizer state is read back from
            // EqualizerDataHelper and reapplied.
            boolean enabled = EqualizerDataHelper.getInstance().isEqualizerEnabled();
            EqualizerDataHelper.getInstance().setAudioEffectEnabled(enabled, false);
            EqualizerDataHelper.getInstance().notifyEqualizerStateChanged();
        } else if (view.getId() == R.id.pref_use_english) {
            LanguageUtil.switchLanguage(this);
            EqualizerDataHelper.getInstance().notifyEqualizerStateChanged();
            // After a language switch, listeners and widgets are refreshed so their text follows
            // the new language.
            EqualizerDataHelper.getInstance().updateWidget(false, false, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code passed to requestNotificationAccess in onClick; the two must
        // match.
        if (requestCode == 123) {
            if (DeviceTypeUtil.hasNotificationAccess(this)) {
                EqualizerNotifier.setNotificationEnabled(true);
            } else {
                EqualizerNotifier.setNotificationEnabled(false);
                ToastUtil.showLongToast(this, R.string.play_bar_permission_error);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pref_notification_use) {
            showNotificationPermissionDialog(PermissionType.fromCode(PermissionType.NOTIFICATION));
        } else if (view.getId() == R.id.pref_notification_access) {
            // Opens the access request for a result with code 123, then starts the guide screen on
            // top.
            DeviceTypeUtil.requestNotificationAccess(this, 123);
            ActivityNotificationAccessGide.start(this);
        } else if (view.getId() == R.id.pref_always_run) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // Already exempt from battery optimization, so only a success toast is shown
                // instead of the dialog.
                if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                    ToastUtil.show(this, R.string.avoid_success);
                } else {
                    showAvoidStopDialog();
                }
            }
        } else if (view.getId() == R.id.pref_tips) {
            MaxVolumeDialog.newInstance(1).show(getSupportFragmentManager(), "DialogHelp");
        } else if (view.getId() == R.id.pref_hot_app) {
            GiftManager.getInstance().openGifts(this);
        } else if (view.getId() == R.id.pref_privacy_policy) {
            PrivacyPolicyActivity.open(this, new PrivacyPolicyBuilder().setTitle(getString(R.string.privacy_policy_title)).setUrl("https://policy.example/equalizer/AppPrivacy.html").setUrlCn("https://policy.example/equalizer/AppPrivacy_cn.html"));
        } else if (view.getId() == R.id.pref_notification_style) {
            // The target screen opens from the callback, after the interstitial step.
            AdFlow.showFeaturesInterstitial(this, new Runnable() {
                @Override
                public void run() {
                    ActivityNotificationStyle.start(ActivitySetting.this);
                }
            });

        } else if (view.getId() == R.id.pref_update_reminder) {
            boolean isUpdateReminderEnabled = UpdateManager.getInstance().isUpdateReminderEnabled();
            // Flips the stored flag and mirrors it on the row; onResume syncs it again from the
            // stored value.
            UpdateManager.getInstance().setUpdateReminderEnabled(!isUpdateReminderEnabled);
            updateReminderPref.setSelected(!isUpdateReminderEnabled);
        } else if (view.getId() == R.id.pref_check_update) {
            UpdateManager.getInstance().checkUpdate(this);
        } else if (view.getId() == R.id.pref_preset) {
            AdFlow.showFeaturesInterstitial(this, new Runnable() {
                @Override
                public void run() {
                    ActivityPreset.start(ActivitySetting.this);
                }
            });

        } else if (view.getId() == R.id.pref_widget) {
            AdFlow.showFeaturesInterstitial(this, new Runnable() {
                @Override
                public void run() {
                    ActivityWidget.launch(ActivitySetting.this);
                }
            });

        }
    }

    private void onNotificationPermissionConfirmed(PermissionType permissionType, DialogInterface dialog, int which) {
        // Requests permission, then closes the dialog; refreshState in onResume picks up the
        // result.
        permissionManager.request(this, permissionType);
        DialogHelper.dismiss();
    }

    private void showNotificationPermissionDialog(PermissionType permissionType) {
        // Dialog parameters start from device-specific defaults; only text and the confirm action
        // are set here.
        DialogBuilder.DialogParams params = DeviceTypeUtil.createDialogParams(this);
        params.title = getString(R.string.float_window_permission_title);
        params.message = getString(R.string.notification_permission_tip, permissionType.getName());
        params.positiveText = getString(R.string.permission_open);
        params.negativeText = getString(R.string.cancel);
        params.positiveListener = (dialog, which) -> onNotificationPermissionConfirmed(permissionType, dialog, which);
        DialogBuilder.show(this, params);
    }

    private void onAvoidStopConfirmed(DialogInterface dialog, int which) {
        // The dialog is closed before a settings page opens; a toast appears only when no page
        // could be opened.
        DialogHelper.dismiss();
        boolean open = requestIgnoreBatteryOptimization(this);
        if (!open) {
            ToastUtil.show(this, R.string.open_permission_failed);
        }
    }

    @SuppressLint("BatteryLife")
    private boolean requestIgnoreBatteryOptimization(Context context) {
        // Tries, in order, the ROM-specific page when RomUtil.isMiui is true, the system request
        // for this package, then the general optimization list; the first one that starts returns
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Set before any attempt, so onResume checks the result even when every attempt fails.
            batteryRequestPending = true;
            // MIUI 先尝试打开系统自带的省电配置页面
            if (RomUtil.isMiui()) {
                // A missing component throws, which is logged, and the code moves on to the
                // standard request.
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
                    intent.putExtra("package_name", context.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    DebugConfig.logException(getClass().getSimpleName(), e);
                }
            }
            try {
                // 创建一个Intent对象
                Intent intent = new Intent();
                // 设置Intent的动作
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // 根据包名设置Intent的数据
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                // 设置Intent的标志
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 启动Intent
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                DebugConfig.logException(getClass().getSimpleName(), e);
                // Fallback when the direct request cannot be started: the general list, where the
                // user finds the app.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                } catch (Exception ee) {
                    DebugConfig.logException(getClass().getSimpleName(), ee);
                }
            }
        }
        // Reached below API 23 or when every page failed to start.
        return false;
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        updateEdgeLighting(event.isPlaying());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each row is reloaded from stored or system state, as it may have changed in another
        // screen.
        updateReminderPref.setSelected(UpdateManager.getInstance().isUpdateReminderEnabled());
        eqSwitchPref.refresh();
        englishPref.refresh();
        refreshState();
        // Once notification access is granted, the row and its divider are hidden.
        if (DeviceTypeUtil.hasNotificationAccess(this)) {
            notificationAccessPref.setVisibility(View.GONE);
            notificationAccessDivider.setVisibility(View.GONE);
        } else {
            notificationAccessPref.setVisibility(View.VISIBLE);
            notificationAccessPref.setSelected(false);
            notificationAccessDivider.setVisibility(View.VISIBLE);
        }
        if (batteryRequestPending) {
            // Cleared first, so the success toast is shown at most once per request.
            batteryRequestPending = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                    ToastUtil.show(this, R.string.avoid_success);
                }
            }
        }
    }

    private void showAvoidStopDialog() {
        DialogBuilder.DialogParams params = DeviceTypeUtil.createDialogParams(this);
        params.title = getString(R.string.avoid_stop_title);
        params.message = getString(R.string.avoid_stop_content);
        params.positiveText = getString(R.string.grant_permission);
        params.negativeText = getString(R.string.cancel);
        params.positiveListener = (dialog, which) -> onAvoidStopConfirmed(dialog, which);
        DialogBuilder.show(this, params);
    }


    public static void start(Context context) {
        // Devices with the pad layout open the pad subclass instead of this activity.
        AndroidUtil.start(context,
                DisplayUtil.isPadLayout(context)
                        ? ActivitySettingIpad.class
                        : ActivitySetting.class);
    }
}
