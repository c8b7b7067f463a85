package com.ijoysoft.equalizer.service;

import android.app.Application;

import app.equalizer.helper.FloatingWindowChecker;
import app.equalizer.helper.PlayerState;
import util.AppHolder;

/**
 * The application base: makes the application reachable without a Context, hands the overlay
 * check its context and reads whether music plays.
 */
public class EqualizerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.getInstance().init(this);
        FloatingWindowChecker.setContext(this);
        PlayerState.refresh(this);
    }
}
