/*
 * Robolectric tests for the notification-style screen, opened through
 * ActivityNotificationStyle.start; that call may resolve to the tablet class. They check the
 * two-row list, its check marks and the stored style, both with and without notification
 * permission. They also check the notification the service builds after a change, and the column
 * count and decorations for each configuration.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ijoysoft.equalizer.service.EqualizerService;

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

import app.util.Preferences;
import com.zenlelor.library.activity.ipad.ActivityNotificationStyleIpad;
import music.audio.effect.equalizer.R;
import util.AppState;

@RunWith(RobolectricTestRunner.class)
public class NotificationStyleScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A wildcard type, because the class built depends on the intent that start() produced.
     */
    private ActivityController<? extends Activity> controller;
    private RecyclerView list;

    @Before
    public void acceptPrivacy() {
        AppState.getInstance().setPrivacyAccepted(true);
    }

    private void allowNotifications(boolean allowed) {
        // Sets the answer the NotificationManager shadow gives about whether notifications are
        // allowed.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(allowed);
    }

    /** Opens the screen the way the app does, through ActivityNotificationStyle.start. */
    @SuppressWarnings("unchecked")
    private Activity open() throws Exception {
        // The activity class is read from the started intent's component, so one helper opens the
        // phone or the pad variant as the app would.
        ActivityNotificationStyle.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        list = controller.get().findViewById(R.id.recyclerView);
        // Waits for the list's background load and the main thread, so the rows are bound before
        // they are read.
        PresetScreenTest.settle();
        return controller.get();
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the visibility of the row's check mark: VISIBLE marks the stored style.
     */
    private int check(int position) {
        return row(position).findViewById(R.id.notify_style_item_check).getVisibility();
    }

    /** Runs the service the way the last notification refresh started it, and gives its notification. */
    private Notification notification() {
        // Only the last queued start counts; started stays null if there was none, so the action
        // check then throws.
        Intent started = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            started = next;
        }
        assertEquals("action_update_notification", started.getAction());
        // The service is created, started and destroyed each time, so every call reads the
        // notification from a fresh instance.
        ServiceController<EqualizerService> service = Robolectric.buildService(EqualizerService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        service.destroy();
        return notification;
    }

    @Test
    public void withoutPermissionTapAsksAndTheStyleIsSavedOnReturn() throws Exception {
        // Without permission, a tap shows a dialog whose positive button requests
        // POST_NOTIFICATIONS, and style 0 stays stored.
        allowNotifications(false);
        Activity screen = open();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, check(0));
        row(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, Preferences.getInstance().getNotifyStyle());

        // A resume while the permission is still denied changes nothing. Once the permission is
        // allowed, the next resume saves the tapped style 1, moves the check and refreshes the
        // notification.
        controller.pause().resume();
        PresetScreenTest.settle();
        assertEquals(0, Preferences.getInstance().getNotifyStyle());
        allowNotifications(true);
        controller.pause().resume();
        PresetScreenTest.settle();
        assertEquals(1, Preferences.getInstance().getNotifyStyle());
        assertEquals(View.VISIBLE, check(1));
        assertEquals(View.GONE, check(0));
        assertEquals(app.getString(R.string.volume), notification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void withPermissionTapStoresChecksAndRefreshesTheNotification() throws Exception {
        // With permission, a tap saves the style at once. Style 1's notification has two actions
        // and style 0's has three.
        allowNotifications(true);
        open();
        assertEquals(View.VISIBLE, check(0));
        row(1).performClick();
        PresetScreenTest.settle();
        assertEquals(1, Preferences.getInstance().getNotifyStyle());
        assertEquals(View.VISIBLE, check(1));
        assertEquals(View.GONE, check(0));
        assertEquals(2, notification().actions.length);
        // Tapping the style that is already stored starts no service, so the notification is not
        // refreshed.
        row(1).performClick();
        PresetScreenTest.settle();
        assertNull(shadowOf(app).getNextStartedService());

        row(0).performClick();
        PresetScreenTest.settle();
        assertEquals(0, Preferences.getInstance().getNotifyStyle());
        assertEquals(3, notification().actions.length);
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletShowsTwoColumnsInLandscapeOneInPortraitWithOneDecoration() throws Exception {
        // On a large screen in landscape, the pad variant shows two columns with one item
        // decoration.
        assertTrue(open() instanceof ActivityNotificationStyleIpad);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(1, list.getItemDecorationCount());
        // Each turn recreates nothing but the configuration, and the decoration count stays at 1,
        // so decorations are not added again on each change.
        for (String turn : new String[]{"+port", "+land", "+port"}) {
            RuntimeEnvironment.setQualifiers(turn);
            controller.configurationChange(app.getResources().getConfiguration());
            assertEquals(1, list.getItemDecorationCount());
        }
        // After ending in portrait, there is one column and no left padding.
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(0, list.getPaddingLeft());
    }

    @Test
    @Config(qualifiers = "land")
    public void phoneInLandscapeShowsOneColumnAFoldableTwo() throws Exception {
        // A phone in landscape shows one column. With the hinge-angle feature present, the same
        // configuration change gives two columns and one decoration.
        assertFalse(open() instanceof ActivityNotificationStyleIpad);
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE, true);
        controller.configurationChange(app.getResources().getConfiguration());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(1, list.getItemDecorationCount());
    }
}
