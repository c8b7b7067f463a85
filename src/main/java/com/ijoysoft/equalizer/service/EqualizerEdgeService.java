/*
 * Keeps an edge-light overlay over other apps while a foreground notification shows that it runs.
 * updateOverlay decides whether the overlay should exist from three checks: lighting enabled in
 * Preferences, PlayerState playing, and the draw-overlay permission. It re-runs that decision on
 * each start command and on each play-state or floating-window event from the EventBus. Colour and
 * reset changes from EdgeLightPalette go to the overlay only while one is attached. onCreate
 * registers with both the bus and the palette, and onDestroy unregisters both and removes any
 * overlay.
 */
package com.ijoysoft.equalizer.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;

import com.zenlelor.library.model.lighting.view.EdgeLightingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.equalizer.helper.PlayerState;
import app.util.OverlayPermission;
import app.util.Preferences;
import edge.EdgeLightCallback;
import edge.EdgeLightPalette;
import event.FloatingWindowEvent;
import event.PlayStateEvent;
import music.audio.effect.equalizer.R;
import util.DebugConfig;

/**
 * Edge lighting over other apps: a foreground notification while it runs, and the edge light
 * drawn over the screen while music plays and the overlay permission is held, in the colours and
 * motion the palette's listeners hear.
 */
public class EqualizerEdgeService extends Service implements EdgeLightCallback {
    public static final int NOTIFICATION_ID = 1002;
    private static final String CHANNEL_ID = "edge_lighting";
    /**
     * Static, so it can be read without a binding; true from onCreate until onDestroy.
     */
    private static boolean running;
    private EdgeLightingView overlay;

    public static boolean isRunning() {
        return running;
    }

    /**
     * The service is started through EqualizerService.start; onStartCommand reads the intent's
     * action, and only "action_edge_stop" is acted on there.
     */
    public static void sendAction(Context context, String action, Bundle extras) {
        EqualizerService.start(context, new Intent(context, EqualizerEdgeService.class).setAction(action), extras);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        EventBus.getDefault().register(this);
        EdgeLightPalette.getInstance().addListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start enters the foreground before the action is checked, so even a stop request is
        // promoted first.
        startForeground(NOTIFICATION_ID, buildNotification());
        if (intent != null && "action_edge_stop".equals(intent.getAction())) {
            stopForeground(true);
            stopSelf();
            // A stopped service should not be recreated. Otherwise START_STICKY may bring it back
            // with a null intent, which the check above allows.
            return START_NOT_STICKY;
        }
        updateOverlay();
        return START_STICKY;
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        updateOverlay();
    }

    @Subscribe
    public void onFloatingWindowChanged(FloatingWindowEvent event) {
        updateOverlay();
    }

    /**
     * Adds a view only when one should show and none exists, and removes it only in the opposite
     * case, so repeated events never stack overlays.
     */
    private void updateOverlay() {
        boolean show = Preferences.getInstance().isLightingEnabled() && PlayerState.isPlaying()
                && OverlayPermission.checkDrawOverlay(this);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (show && overlay == null) {
            // From Android O onward the overlay type is TYPE_APPLICATION_OVERLAY. Not focusable
            // and not touchable, so input reaches the apps beneath; laid out in screen to span the
            // whole display.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            overlay = new EdgeLightingView(this);
            // Loads colours, speed, direction and radius before the view is attached.
            overlay.reset();
            try {
                windowManager.addView(overlay, params);
            } catch (RuntimeException e) {
                DebugConfig.logError("EqualizerEdgeService", e);
                // A failed addView leaves overlay null, so a later event tries again instead of
                // removing a view that was never added.
                overlay = null;
            }
        } else if (!show && overlay != null) {
            windowManager.removeView(overlay);
            overlay = null;
        }
    }

    @Override
    public void onDestroy() {
        running = false;
        EventBus.getDefault().unregister(this);
        EdgeLightPalette.getInstance().removeListener(this);
        // The window manager keeps the view past the service, so it must be removed here.
        if (overlay != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlay);
            overlay = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPaletteChanged() {
    }

    @Override
    public void onEdgeVisibilityChanged(boolean visible) {
    }

    /**
     * Palette events can come while no overlay is attached, hence the null checks here and in
     * onLightingReset.
     */
    @Override
    public void onEdgeColorsChanged(int[] colors) {
        if (overlay != null) {
            overlay.setColors(colors);
        }
    }

    @Override
    public void onLightingReset() {
        if (overlay != null) {
            overlay.reset();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification buildNotification() {
        EqualizerService.createChannel(this, CHANNEL_ID, R.string.edge_lighting);
        Intent open = new Intent().setComponent(new ComponentName(this, "com.zenlelor.library.activity.ActivityEdgeLighting"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notify_small_icon)
                .setContentTitle(getString(R.string.edge_lighting))
                .setContentText(getString(R.string.edge_lighting_running))
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true)
                .setShowWhen(false)
                .build();
    }
}
