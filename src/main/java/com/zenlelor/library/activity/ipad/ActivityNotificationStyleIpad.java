/*
 * Tablet variant of the notification style screen. It redeclares the play state handler with
 * @Subscribe and only delegates to the parent.
 */
package com.zenlelor.library.activity.ipad;

import event.PlayStateEvent;

import org.greenrobot.eventbus.Subscribe;

import com.zenlelor.library.activity.ActivityNotificationStyle;

public class ActivityNotificationStyleIpad extends ActivityNotificationStyle {
    @Override
    @Subscribe
    public void onPlayStateChanged(PlayStateEvent playStateEvent) {
        super.onPlayStateChanged(playStateEvent);
    }
}
