package com.ijoysoft.equalizer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.equalizer.helper.EqualizerDataHelper;

/**
 * Turns this app's equalizer off when another equalizer app says it takes over. The app's own
 * broadcast, and any within a second of sending it, are ignored.
 */
public class EqualizerReceiver extends BroadcastReceiver {
    public static final String ACTION_STOP_OTHER_EQUALIZER = "com.ijoysoft.equalizer.ACTION_STOP_OTHER_EQUALIZER";
    private static final long ECHO_WINDOW_MS = 1000;
    private static long lastSentTime = -ECHO_WINDOW_MS;

    public static void markBroadcastSent() {
        lastSentTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String sender = intent.getStringExtra("key_package_name");
        if (!ACTION_STOP_OTHER_EQUALIZER.equals(intent.getAction()) || sender == null
                || sender.equals(context.getPackageName())
                || SystemClock.elapsedRealtime() - lastSentTime < ECHO_WINDOW_MS) {
            return;
        }
        EqualizerDataHelper helper = EqualizerDataHelper.getInstance();
        if (EqualizerDataHelper.isEnabled() && helper.isEqualizerEnabled()) {
            helper.setAudioEffectEnabled(false, true);
        }
    }
}
