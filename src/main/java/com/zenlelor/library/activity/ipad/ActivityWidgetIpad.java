/*
 * Tablet variant of the widget screen. It redeclares onThemeChange with @Subscribe and only
 * delegates to the parent.
 */
package com.zenlelor.library.activity.ipad;

import org.greenrobot.eventbus.Subscribe;

import com.zenlelor.library.activity.ActivityWidget;

import events.ThemeChangedEvent;

public class ActivityWidgetIpad extends ActivityWidget {
    @Override
    @Subscribe
    public void onThemeChange(ThemeChangedEvent themeChangedEvent) {
        super.onThemeChange(themeChangedEvent);
    }
}
