package com.zenlelor.library.activity.ipad;

import audio.PlayStateEvent;

import subscribe.Subscribe;

import com.zenlelor.library.activity.ActivityNotificationStyle;

public class ActivityNotificationStyleIpad extends ActivityNotificationStyle {
    @Override
    @Subscribe
    public void onPlayStateChanged(PlayStateEvent playStateEvent) {
        super.onPlayStateChanged(playStateEvent);
    }
}
