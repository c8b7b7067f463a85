/*
 * Application that installs MultiDex and forwards configuration changes to the language and
 * equalizer helpers. During onCreate it sets up tracking, the app helper, ads and the language
 * provider, and registers itself as an AppHelper state listener. Each state change switches edge
 * lighting and floating window monitoring, and positive states may also stop the edge service.
 */
package com.zenlelor.library.activity.base;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import app.equalizer.helper.EqualizerDataHelper;
import app.equalizer.helper.FloatingWindowChecker;

import app.util.AdFlow;

import com.ijoysoft.equalizer.service.EqualizerApplication;
import com.ijoysoft.equalizer.service.EqualizerEdgeService;
import com.lb.library.AndroidUtil;

import language.LanguageUtil;

import common.AppHelper;
import util.DebugConfig;
import common.Tracker;

import vibration.VibrationSetting;

import edge.EdgeLightManager;

import task.TaskScheduler;

import startup.AppInitializer;

public class MyApplication extends EqualizerApplication implements AppHelper.StateListener {
    public static boolean remoteServiceEnabled;

    @Override
    public void onStateChanged(int appState) {
        // Only the background state enables lighting and monitoring. Any other value disables both.
        EdgeLightManager.getInstance().setEdgeEnabled(appState == AppHelper.STATE_BACKGROUND);
        FloatingWindowChecker.setMonitoring(appState == AppHelper.STATE_BACKGROUND);
        // For positive states, the screens show the lights and the edge service is stopped one
        // second later if it is still running. Negative states skip this.
        if (appState > 0) {
            EdgeLightManager.getInstance().setScreenLightsVisible(true);
            TaskScheduler.schedule("updateEdgeNotification", new Runnable() {
                @Override
                public void run() {
                    if (EqualizerEdgeService.isRunning()) {
                        // The running check happens when the task fires, one second later, not
                        // when it is scheduled.
                        EqualizerEdgeService.sendAction(MyApplication.this.getApplicationContext(), "action_edge_stop", null);
                    }
                }
            }, 1000L);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, before code from secondary dex files
        // is needed.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageUtil.onAppConfigurationChanged(this, newConfig);
        // Tells the equalizer helper after the language helper has seen the new configuration.
        EqualizerDataHelper.getInstance().notifyLanguageChanged();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before setDebugMode reads it on the next lines, so the helper starts in
        // non-debug mode.
        DebugConfig.enabled = false;
        Tracker.getInstance().init(getApplicationContext(), false);
        AppHelper.getInstance().setDebugMode(DebugConfig.enabled);
        // From here on, AppHelper state changes reach onStateChanged.
        AppHelper.getInstance().addListener(this);
        AppInitializer.init();
        AndroidUtil.init(this, 1212906203);
        AdFlow.warmUp(this);
        LanguageUtil.setProvider(new LanguageUtil.Provider() {
            @Override
            public boolean isVibrationEnabled() {
                return VibrationSetting.isEnabled();
            }
        });
    }
}
