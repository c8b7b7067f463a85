/*
 * Tablet variant of the preset screen. It redeclares three EventBus handlers with @Subscribe:
 * effect change, effect list change and play state. Each one only delegates to the parent, so
 * behaviour matches the phone screen.
 */
package com.zenlelor.library.activity.ipad;

import event.EffectEvent;
import event.EffectListChangedEvent;
import event.PlayStateEvent;

import org.greenrobot.eventbus.Subscribe;

import com.zenlelor.library.activity.ActivityPreset;

public class ActivityPresetIpad extends ActivityPreset {
    @Override
    @Subscribe
    public void onEqualizerEffectChanged(EffectEvent effectEvent) {
        super.onEqualizerEffectChanged(effectEvent);
    }

    @Override
    @Subscribe
    public void onEventEffectListChanged(EffectListChangedEvent effectListChangedEvent) {
        super.onEventEffectListChanged(effectListChangedEvent);
    }

    @Override
    @Subscribe
    public void onPlayStateChanged(PlayStateEvent playStateEvent) {
        super.onPlayStateChanged(playStateEvent);
    }
}
