/*
 * Robolectric tests for the settings screen: each test opens ActivitySetting through a controller,
 * clicks rows, advances the main looper and checks the activity, service, dialog, toast,
 * permission request or stored flag that follows. open keeps its controller in a field, so click,
 * back and confirm always act on the screen opened last. back imitates returning from another
 * screen with a pause and resume, which is when the screen picks up permissions granted meanwhile.
 * The @Before method clears EqualizerDataHelper's static state and accepts the privacy step before
 * every test.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.BassBoost;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ijoysoft.appwall.display.GiftActivity;
import com.ijoysoft.equalizer.service.EqualizerRemoteService;
import com.ijoysoft.equalizer.service.EqualizerService;
import com.ijoysoft.privacy.PrivacyPolicyActivity;
import com.zenlelor.library.activity.ipad.ActivityPresetIpad;
import com.zenlelor.library.activity.ipad.ActivitySettingIpad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Locale;

import app.dialog.MaxVolumeDialog;
import app.equalizer.helper.EqualizerDataHelper;
import app.equalizer.helper.EqualizerNotifier;
import app.equalizer.helper.EqualizerPreferences;
import effect.BassBoostEffect;
import language.LanguageUtil;
import music.audio.effect.equalizer.R;
import update.UpdateManager;
import util.AppState;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ActivitySetting> controller;

    @Before
    public void openBehindPrivacyStep() {
        // The helper keeps the application it was made with (each test has a new one) and the
        // effects it made in an earlier test.
        ReflectionHelpers.setStaticField(EqualizerDataHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(EqualizerDataHelper.class, "enabled", false);
        ReflectionHelpers.setStaticField(EqualizerDataHelper.class, "controlling", false);
        AppState.getInstance().setPrivacyAccepted(true);
    }

    private ActivitySetting open() {
        controller = Robolectric.buildActivity(ActivitySetting.class).setup();
        // A zero-length idle runs only the tasks already due after setup, not delayed ones.
        idle(0);
        return controller.get();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The 300 ms advance lets short delayed work posted by the click run; getNextStartedActivity
     * removes the intent it returns from the queue, so each start is seen once, and it gives null
     * when nothing was started.
     */
    private Intent click(int id) {
        controller.get().findViewById(id).performClick();
        idle(300);
        return shadowOf(app).getNextStartedActivity();
    }

    private void back() {
        // Pausing then resuming stands in for coming back from a settings page, so the screen runs
        // its resume checks again.
        controller.pause().resume();
        idle(300);
    }

    /**
     * Clicks the positive button of the latest dialog; it assumes that dialog is a platform
     * AlertDialog and that one was shown.
     */
    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    private String string(int id) {
        return app.getString(id);
    }

    @Test
    public void rowsOpenTheirScreensHelpWallAndPolicy() {
        ActivitySetting setting = open();
        assertEquals(ActivityPreset.class.getName(), click(R.id.pref_preset).getComponent().getClassName());
        assertEquals(ActivityWidget.class.getName(), click(R.id.pref_widget).getComponent().getClassName());
        assertEquals(ActivityNotificationStyle.class.getName(), click(R.id.pref_notification_style).getComponent().getClassName());
        // The tips row starts no activity; it shows a MaxVolumeDialog tagged "DialogHelp" instead.
        click(R.id.pref_tips);
        assertTrue(setting.getSupportFragmentManager().findFragmentByTag("DialogHelp") instanceof MaxVolumeDialog);
        assertEquals(GiftActivity.class.getName(), click(R.id.pref_hot_app).getComponent().getClassName());
        // The intent started by the policy row is handed to a freshly built policy activity, to
        // check the title and page it loads from that intent.
        Intent policy = click(R.id.pref_privacy_policy);
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        assertEquals(string(R.string.privacy_policy_title), ((TextView) page.findViewById(R.id.privacy_title)).getText().toString());
        assertEquals("https://policy.example/equalizer/AppPrivacy.html",
                shadowOf((WebView) page.findViewById(R.id.privacy_web_view)).getLastLoadedUrl());
    }

    @Test
    public void notificationRowFollowsThePermissionAndAsksForIt() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Notifications are off before the screen opens, so it first shows the row as off.
        shadowOf(notifications).setNotificationsEnabled(false);
        ActivitySetting setting = open();
        View row = setting.findViewById(R.id.pref_notification_use);
        TextView styleName = setting.findViewById(R.id.pref_notification_style).findViewWithTag("equalizerTextExtra");
        // Shown off, it still takes a finger's tap (a disabled view would not).
        assertFalse(row.isActivated());
        assertFalse(row.findViewWithTag("equalizerText").isEnabled());
        assertTrue(row.isEnabled());
        assertEquals(View.GONE, styleName.getVisibility());
        // Tapping the off row shows an explanation dialog first; confirming it requests
        // POST_NOTIFICATIONS with request code 32.
        click(R.id.pref_notification_use);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        confirm();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(setting).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(32, shadowOf(setting).getLastRequestedPermission().requestCode);

        // Granted: the row turns on, the style row names the stored style, the notification is sent once.
        while (shadowOf(app).getNextStartedService() != null) ;
        // The empty while loop above drains every service start queued so far, so the later check
        // sees only the start caused by the grant.
        shadowOf(notifications).setNotificationsEnabled(true);
        // Returning after the grant turns the row on, shows the stored style's name, and starts
        // the service once with "action_update_notification".
        back();
        assertTrue(row.isActivated());
        assertTrue(row.findViewWithTag("equalizerText").isEnabled());
        assertEquals(string(R.string.volume_item_normal), styleName.getText().toString());
        assertEquals("action_update_notification", shadowOf(app).getNextStartedService().getAction());
        // A second return with nothing changed starts no service, so the update is sent only when
        // the state changes.
        back();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void eqSwitchRowFlipsItsFlagAndTheEffectsFollow() {
        open();
        // With effects turned off through the helper, the bass engine held in BassBoostEffect's
        // static field is disabled while the row is selected.
        EqualizerDataHelper.getInstance().setAudioEffectEnabled(false, true);
        BassBoost bass = ReflectionHelpers.getStaticField(BassBoostEffect.class, "engine");
        assertFalse(bass.getEnabled());
        assertTrue(controller.get().findViewById(R.id.pref_eq_switch_control).isSelected());
        // The click marks the effects independent, deselects the row and enables the bass engine
        // despite the disabled state; a second click restores both.
        click(R.id.pref_eq_switch_control);
        assertTrue(EqualizerNotifier.isEffectsIndependent());
        assertFalse(controller.get().findViewById(R.id.pref_eq_switch_control).isSelected());
        assertTrue(bass.getEnabled());
        click(R.id.pref_eq_switch_control);
        assertFalse(EqualizerNotifier.isEffectsIndependent());
        assertFalse(bass.getEnabled());
    }

    @Test
    @Config(qualifiers = "fr")
    public void englishRowSwitchesTheLanguageAndBackAndRedraws() {
        // The "fr" qualifier makes French the starting locale.
        ActivitySetting first = open();
        assertEquals("fr", first.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The click recreates the activity, so controller.get() now returns a new instance; both
        // it and the application switch to English, and an APPWIDGET_UPDATE broadcast is sent.
        click(R.id.pref_use_english);
        ActivitySetting english = controller.get();
        assertNotSame(first, english);
        assertTrue(LanguageUtil.isUseEnglish(app));
        assertEquals(Locale.ENGLISH, english.getResources().getConfiguration().getLocales().get(0));
        assertEquals(Locale.ENGLISH, app.getResources().getConfiguration().getLocales().get(0));
        assertTrue(english.findViewById(R.id.pref_use_english).isSelected());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "android.appwidget.action.APPWIDGET_UPDATE".equals(i.getAction())));

        // A second click clears the English flag and the recreated screen is back in French.
        click(R.id.pref_use_english);
        assertFalse(LanguageUtil.isUseEnglish(app));
        assertEquals("fr", controller.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertFalse(controller.get().findViewById(R.id.pref_use_english).isSelected());
    }

    @Test
    public void updateReminderIsKeptCheckSaysLatestAndBadgeShowsOnlyWhenEnabled() {
        open();
        assertTrue(controller.get().findViewById(R.id.pref_update_reminder).isSelected());
        // The reminder starts on; turning it off is stored, and a newly opened screen (which
        // replaces the controller) shows it off.
        click(R.id.pref_update_reminder);
        assertFalse(UpdateManager.getInstance().isUpdateReminderEnabled());
        assertFalse(open().findViewById(R.id.pref_update_reminder).isSelected());

        // No newer version is found here, so the check shows the "latest" toast.
        click(R.id.pref_check_update);
        assertEquals(string(R.string.update_latest), ShadowToast.getTextOfLatestToast());
        View badge = controller.get().findViewById(R.id.check_update_new);
        assertFalse(badge.isActivated());
        // The badge background changes with the activated state: inactive it is a ColorDrawable
        // with alpha 0, activated it is some other drawable.
        assertEquals(0, ((ColorDrawable) badge.getBackground().getCurrent()).getAlpha());
        badge.setActivated(true);
        assertFalse(badge.getBackground().getCurrent() instanceof ColorDrawable);
    }

    @Test
    public void notificationAccessRowOpensListWithGuideAndFollowsTheResult() {
        ActivitySetting setting = open();
        // The row is visible while the notification listener is not enabled.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.pref_notification_access).getVisibility());
        // The click starts the guide screen first; the listener list intent is queued after it and
        // read once the guide is gone.
        Intent guide = click(R.id.pref_notification_access);
        assertTrue(ActivityNotificationAccessGide.isShowing());
        ActivityController<ActivityNotificationAccessGide> guideScreen = Robolectric.buildActivity(ActivityNotificationAccessGide.class, guide).setup();
        // A tap anywhere on the guide finishes it, and destroying it clears the isShowing flag.
        guideScreen.get().findViewById(R.id.guide_root).performClick();
        assertTrue(guideScreen.get().isFinishing());
        guideScreen.destroy();
        assertFalse(ActivityNotificationAccessGide.isShowing());
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", list.getAction());

        // A canceled result with no listener enabled gives the error toast and leaves remote
        // control off.
        shadowOf(setting).receiveResult(list, Activity.RESULT_CANCELED, null);
        assertEquals(string(R.string.play_bar_permission_error), ShadowToast.getTextOfLatestToast());
        assertFalse(EqualizerPreferences.isRemoteEnabled());

        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, EqualizerRemoteService.class).flattenToString());
        // The same canceled result turns remote control on once the secure setting lists the
        // service, so the screen goes by that setting and not by the result code.
        shadowOf(setting).receiveResult(list, Activity.RESULT_CANCELED, null);
        assertTrue(EqualizerPreferences.isRemoteEnabled());
        // After the return both the row and its divider are hidden.
        back();
        assertEquals(View.GONE, setting.findViewById(R.id.pref_notification_access).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.notification_access_divider).getVisibility());
    }

    @Test
    public void keepRunningRowAsksForTheExemptionAndConfirmsIt() {
        PowerManager power = app.getSystemService(PowerManager.class);
        open();
        click(R.id.pref_always_run);
        assertEquals(string(R.string.avoid_stop_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Confirming the dialog asks to ignore battery optimizations for this package, passed as a
        // "package:" URI.
        confirm();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:" + app.getPackageName(), request.getDataString());
        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Once the exemption is granted, returning to the screen shows the success toast.
        back();
        assertEquals(string(R.string.avoid_success), ShadowToast.getTextOfLatestToast());

        // The toast is reset so the next check proves the click itself shows success, directly,
        // with the exemption already in place.
        ShadowToast.reset();
        click(R.id.pref_always_run);
        assertEquals(string(R.string.avoid_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keepRunningTriesTheMiuiPageFirstAndSaysSoWhenNothingOpens() {
        // With this manufacturer string, confirming first opens that manufacturer's own power
        // settings page.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        open();
        click(R.id.pref_always_run);
        confirm();
        assertEquals("com.miui.powerkeeper", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // checkActivities(true) makes starts fail for intents no installed activity resolves, so
        // the page can no longer open and the failure toast is shown.
        shadowOf(app).checkActivities(true);
        click(R.id.pref_always_run);
        confirm();
        assertEquals(string(R.string.open_permission_failed), ShadowToast.getTextOfLatestToast());
        // After returning without the exemption, the failure text is still the latest toast.
        back();
        assertEquals(string(R.string.open_permission_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingSettingsWithoutAccessKeepsTheControlNotification() {
        open();
        // In this test notification access was never granted; the service started by
        // updateNotification must keep running rather than stop itself.
        EqualizerDataHelper.getInstance().updateNotification();
        idle(300);
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<EqualizerService> service = Robolectric.buildService(EqualizerService.class, start).create().startCommand(0, 1);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletsGetThePadSettings() {
        // On a sw600dp screen, start sends the user to the pad settings screen instead.
        ActivitySetting.start(app);
        Intent pad = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivitySettingIpad.class.getName(), pad.getComponent().getClassName());
        // The pad screen's preset row opens the pad preset screen.
        Robolectric.buildActivity(ActivitySettingIpad.class, pad).setup().get().findViewById(R.id.pref_preset).performClick();
        idle(300);
        assertEquals(ActivityPresetIpad.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
