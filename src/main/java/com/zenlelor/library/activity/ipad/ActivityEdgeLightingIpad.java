/*
 * Tablet variant of the edge lighting screen. It redeclares onThemeChange with @Subscribe and only
 * delegates to the parent.
 */
package com.zenlelor.library.activity.ipad;

import org.greenrobot.eventbus.Subscribe;

import com.zenlelor.library.activity.ActivityEdgeLighting;

import events.ThemeChangedEvent;

public class ActivityEdgeLightingIpad extends ActivityEdgeLighting {
    @Override
    @Subscribe
    public void onThemeChange(ThemeChangedEvent themeChangedEvent) {
        super.onThemeChange(themeChangedEvent);
    }
}
