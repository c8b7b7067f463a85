package com.zenlelor.library.activity.ipad;

import audio.EffectEvent;
import audio.EffectListChangedEvent;
import audio.PlayStateEvent;

import subscribe.Subscribe;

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
