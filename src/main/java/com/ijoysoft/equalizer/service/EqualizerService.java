/*
 * Runs as a started service that goes to the foreground on every start command and posts the
 * control notification, built from EqualizerDataHelper and the chosen notify style. Callers reach
 * it through sendAction or start, which attach extras and use startForegroundService on Android O
 * and above. Each notification button is a PendingIntent back to this service carrying its action
 * string, and onStartCommand turns that string into an EqualizerDataHelper call. onCreate enables
 * the effects, and the static running flag is true from onCreate to onDestroy.
 */
package com.ijoysoft.equalizer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import app.equalizer.helper.EqualizerDataHelper;
import app.util.Preferences;
import music.audio.effect.equalizer.R;
import util.DebugConfig;

/**
 * The foreground service that keeps the effects alive, with the control notification: style 0
 * shows the current effect with previous, on/off and next, style 1 the volume with down and up.
 * Both open the main screen.
 */
public class EqualizerService extends Service {
    /**
     * Each startForeground call uses this same id, so a rebuilt notification replaces the posted
     * one instead of adding another.
     */
    public static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "equalizer_control";
    /**
     * Static, so it describes the service in this process only.
     */
    private static boolean running;

    public static boolean isRunning() {
        return running;
    }

    /**
     * The action must be one of the strings onStartCommand checks; any other action only refreshes
     * the notification.
     */
    public static void sendAction(Context context, String action, Bundle extras) {
        start(context, new Intent(context, EqualizerService.class).setAction(action), extras);
    }

    /** Starts a service of the app in the foreground; a start from the background may be refused. */
    static void start(Context context, Intent intent, Bundle extras) {
        if (extras != null) {
            intent.putExtras(extras);
        }
        try {
            // From Android O, a start from the background needs startForegroundService, which
            // requires the service to call startForeground soon; onStartCommand does this first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (RuntimeException e) {
            // A refused start, such as the IllegalStateException that startService throws from the
            // background, is logged and not passed to the caller.
            DebugConfig.logError("EqualizerService", e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        EqualizerDataHelper helper = EqualizerDataHelper.getInstance();
        helper.enable();
        // stopOtherEqualizers is called only while the equalizer itself is on, not merely because
        // the service was created.
        if (helper.isEqualizerEnabled()) {
            helper.stopOtherEqualizers();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs first on every command, including the finish action, so a start through
        // startForegroundService is always answered with startForeground.
        startForeground(NOTIFICATION_ID, buildNotification());
        // After a START_STICKY restart the system delivers a null intent; the command then only
        // posts the notification.
        String action = intent == null ? null : intent.getAction();
        EqualizerDataHelper helper = EqualizerDataHelper.getInstance();
        if ("action_finish_service_only".equals(action)) {
            // Removes the notification before the service stops itself.
            stopForeground(true);
            stopSelf();
        } else if ("action_previous".equals(action) || "action_next".equals(action)) {
            // Passes true for previous and false for next; for example, action_next calls
            // setNextEqualizer(false).
            helper.setNextEqualizer("action_previous".equals(action));
        } else if ("action_switch".equals(action)) {
            // Toggles the equalizer to the opposite of its current state.
            helper.setAudioEffectEnabled(!helper.isEqualizerEnabled(), true);
        } else if ("action_volume_down".equals(action) || "action_volume_up".equals(action)) {
            // Steps the volume by 1, up for action_volume_up and down for action_volume_down.
            helper.adjustVolume("action_volume_up".equals(action), 1);
        }
        // Asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    private Notification buildNotification() {
        // Creating a channel that already exists only updates its name, so calling this on every
        // build is enough.
        createChannel(this, CHANNEL_ID, R.string.app_name);
        // The main screen is addressed by class name, not by a class reference.
        Intent open = new Intent().setComponent(new ComponentName(this, "com.zenlelor.library.activity.EqualizerActivity"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Ongoing and alerting only once, because the notification is rebuilt and reposted on
        // every command.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notify_small_icon)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true)
                .setShowWhen(false)
                .setOnlyAlertOnce(true);
        EqualizerDataHelper helper = EqualizerDataHelper.getInstance();
        // Style 0 shows the effect controls; any other stored style shows the volume controls.
        if (Preferences.getInstance().getNotifyStyle() == 0) {
            boolean enabled = helper.isEqualizerEnabled();
            builder.setContentTitle(helper.getCurrentEffect().getName(this))
                    .setContentText(getString(enabled ? R.string.notify_equalizer_on : R.string.notify_equalizer_off))
                    .addAction(R.drawable.notify_previous, getString(R.string.previous), action("action_previous"))
                    .addAction(enabled ? R.drawable.notify_switch_on : R.drawable.notify_switch_off,
                            getString(enabled ? R.string.notify_turn_off : R.string.notify_turn_on), action("action_switch"))
                    .addAction(R.drawable.notify_next, getString(R.string.next), action("action_next"));
        } else {
            // Shows the volume as a rounded percentage; for example, a volume of 0.456 shows as
            // 46%.
            builder.setContentTitle(getString(R.string.volume))
                    .setContentText(Math.round(helper.getVolume() * 100) + "%")
                    .addAction(R.drawable.notify_volume_down, getString(R.string.notify_volume_down), action("action_volume_down"))
                    .addAction(R.drawable.notify_volume_up, getString(R.string.notify_volume_up), action("action_volume_up"));
        }
        return builder.build();
    }

    static void createChannel(Context context, String id, int nameRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance posts the notification without sound.
            NotificationChannel channel = new NotificationChannel(id, context.getString(nameRes),
                    NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    private PendingIntent action(String action) {
        Intent intent = new Intent(this, EqualizerService.class).setAction(action);
        // The request code is the action's hash, so each button gets its own PendingIntent;
        // FLAG_IMMUTABLE keeps its action fixed.
        return PendingIntent.getService(this, action.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
