/*
 * Tablet variant of the theme screen. It redeclares the play state and theme change handlers with
 * @Subscribe. Both only delegate to the parent, so behaviour is unchanged.
 */
package com.zenlelor.library.activity.ipad;

import event.PlayStateEvent;

import org.greenrobot.eventbus.Subscribe;

import com.zenlelor.library.activity.ActivityTheme;

import events.ThemeChangedEvent;

public class ActivityThemeIpad extends ActivityTheme {
    @Override
    @Subscribe
    public void onPlayStateChanged(PlayStateEvent playStateEvent) {
        super.onPlayStateChanged(playStateEvent);
    }

    @Override
    @Subscribe
    public void onThemeChange(ThemeChangedEvent themeChangedEvent) {
        super.onThemeChange(themeChangedEvent);
    }
}
