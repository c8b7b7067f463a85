/*
 * Acts as the single process-wide entry point that drives the live audio effects (equalizer,
 * preset, bass boost, virtualizer, loudness, visualizer), stores their settings through
 * EqualizerPreferences and tells the rest of the app through EventBus events, widget broadcasts
 * and service notifications. enable() must run before effects are driven: it claims control and
 * restores every effect from the stored settings. setAudioEffectEnabled and setEqualizerType call
 * it themselves while control is not held. If the audio framework takes control away,
 * onControlStatusChange releases everything so the next call claims it again. Widget and
 * notification refreshes are queued in TaskScheduler under fixed names with a short delay, not
 * sent inline.
 */
package app.equalizer.helper;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.SystemClock;
import android.util.Log;

import com.ijoysoft.equalizer.entity.Effect;
import com.ijoysoft.equalizer.service.EqualizerEdgeService;
import com.ijoysoft.equalizer.service.EqualizerReceiver;
import com.ijoysoft.equalizer.service.EqualizerService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import audio.EffectSessionManager;
import effect.BassBoostEffect;
import effect.EqualizerEffect;
import effect.LoudnessEffect;
import effect.PresetEffect;
import effect.VirtualizerEffect;
import effect.VisualizerEffect;
import event.BassEvent;
import event.EqualizerStateEvent;
import event.EqualizerTypeEvent;
import event.MusicInfoEvent;
import event.VirtualizerEvent;
import event.VisualizerData;
import event.VisualizerEnabledEvent;
import event.VolumeChangeEvent;
import model.SongInfo;
import util.AppState;
import task.TaskScheduler;
import app.util.EdgeUtils;
import util.AppHolder;
import util.DebugConfig;
import util.DelayedExecutor;
import util.FlagUtil;
import util.ToastUtil;

import music.audio.effect.equalizer.R;

/**
 * Helper class to handle equalizer related settings and data.
 */
public class EqualizerDataHelper implements AudioEffect.OnControlStatusChangeListener {
    /**
     * Lazily created singleton; the double check in getInstance runs under the class lock.
     */
    private static EqualizerDataHelper instance;
    /**
     * True between enable() and release(); it gates both, so each runs its body only once per
     * cycle.
     */
    private static boolean enabled;
    /**
     * Makes initEffects apply the stored effects once per process.
     */
    private static boolean initialized;
    /**
     * True while this helper believes it holds audio-effect control; cleared only when
     * onControlStatusChange reports that control is lost.
     */
    private static boolean controlling;
    /**
     * Set by enable() and cleared by shutdown(); unlike enabled, it is not reset by release().
     */
    private static boolean serviceActive;
    private final Context context;
    private final EqualizerStore equalizerStore;
    /**
     * One SongInfo mutated in place by setTrackInfo and resetTrackInfo, so MusicInfoEvent
     * receivers and getTrackInfo callers share the same object.
     */
    private final SongInfo trackInfo;

    private EqualizerDataHelper() {
        this.context = AppHolder.getInstance().getApplication();
        this.equalizerStore = new EqualizerStore();
        this.trackInfo = SongInfo.create();
    }

    private void restoreEqualizer() {
        // Runs only when EqualizerPreferences reports that defaults are needed, so existing user
        // settings are never overwritten here.
        if (EqualizerPreferences.isDefaultSettingsNeeded()) {
            EqualizerPreferences.setDefaultSettings(DefaultSettings.load(this.context));
            // The defaults may switch the equalizer on: the screens shown already follow.
            notifyEqualizerStateChanged();
        }
    }

    public static EqualizerDataHelper getInstance() {
        if (instance == null) {
            synchronized (EqualizerDataHelper.class) {
                if (instance == null) {
                    instance = new EqualizerDataHelper();
                }
            }
        }
        return instance;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isServiceActive() {
        return serviceActive;
    }

    public void notifyBassChanged() {
        if (DebugConfig.DEBUG) {
            Log.i("EqualizerDataHelper", "notifyBassChanged");
        }
        EventBus.getDefault().post(BassEvent.create(getBassBoost()));
        updateNotification();
    }

    public void updateEdgeNotification() {
        // Queued under the name "updateEdgeNotification" with a 150 ms delay rather than sent to
        // the edge service at once.
        TaskScheduler.schedule("updateEdgeNotification", new Runnable() {
            @Override
            public void run() {
                EqualizerEdgeService.sendAction(context, "action_edge_update_notification", null);
            }
        }, 150L);
    }

    public void notifyLanguageChanged() {
        if (DebugConfig.DEBUG) {
            Log.i("EqualizerDataHelper", "notifyEqualizerLanguageStateChanged");
        }
        // A language change always refreshes the widget. The notification and edge notification
        // are refreshed only when their services are running.
        updateWidget(true, false, false);
        if (EqualizerService.isRunning()) {
            updateNotification();
        }
        if (EqualizerEdgeService.isRunning()) {
            updateEdgeNotification();
        }
    }

    public void notifyEqualizerStateChanged() {
        if (DebugConfig.DEBUG) {
            Log.i("EqualizerDataHelper", "notifyEqualizerStateChanged");
        }
        EventBus.getDefault().post(EqualizerStateEvent.create(isEqualizerEnabled()));
        updateWidget(true, false, false);
        updateNotification();
    }

    public void updateNotification() {
        // Queued under the name "updateNotification" with a 150 ms delay; notifyBassChanged,
        // notifyVolumeState and others all funnel through this name.
        TaskScheduler.schedule("updateNotification", new Runnable() {
            @Override
            public void run() {
                EqualizerService.sendAction(context, "action_update_notification", null);
            }
        }, 150L);
    }

    public void setTrackInfo(final SongInfo info) {
        // Every change to trackInfo happens on the main thread; calls from other threads are
        // reposted through DelayedExecutor and re-enter this method.
        if (EdgeUtils.isMainThread()) {
            // A newer track report cancels a pending resetTrackInfo, so the "Unknown" reset cannot
            // overwrite it.
            TaskScheduler.cancel("resetTrackInfo");
            if (trackInfo.equals(info)) {
                // The same track only refreshes its time, and no event is posted.
                trackInfo.setTime(info.getTime());
                return;
            }
            if (!info.isActive()) {
                if (trackInfo.isActive()) {
                    // An inactive report replaces an active track only for the same id, or when
                    // the two times are at least 300000 apart. For example, current time 1,000,000
                    // and new time 1,200,000 with another id differ by 200,000, so the report is
                    // ignored.
                    if (info.getId() == trackInfo.getId() || Math.abs(trackInfo.getTime() - info.getTime()) >= 300000) {
                        trackInfo.copyFrom(info);
                        EventBus.getDefault().post(new MusicInfoEvent(trackInfo));
                        return;
                    }
                    return;
                }
                // When neither track is active, the info is copied silently without a
                // MusicInfoEvent.
                trackInfo.copyFrom(info);
                return;
            }
            trackInfo.copyFrom(info);
            EventBus.getDefault().post(new MusicInfoEvent(trackInfo));
            return;
        }
        DelayedExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                setTrackInfo(info);
            }
        });
    }

    public void notifyVirtualizerChanged() {
        if (DebugConfig.DEBUG) {
            Log.i("EqualizerDataHelper", "notifyVirtualizerChanged");
        }
        EventBus.getDefault().post(VirtualizerEvent.create(getVirtualizerValue()));
        updateNotification();
    }

    public void notifyVisualizerStateChanged() {
        if (DebugConfig.DEBUG) {
            Log.i("EqualizerDataHelper", "notifyVisualizerStateChanged");
        }
        EventBus.getDefault().post(VisualizerEnabledEvent.create(isVisualizerEnabled()));
    }

    public void notifyVolumeChanged(int source) {
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "notifyVolumeChanged 1");
        }
        notifyVolumeState(source, getVolume(), getLoudnessEnhancer());
    }

    public void notifyVolumeState(int source, float volume, float loudness) {
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "notifyVolumeChanged 2");
        }
        EventBus.getDefault().post(VolumeChangeEvent.create(volume, loudness, source));
        updateNotification();
    }

    public void updateWidget(final boolean enableChanged, final boolean effectChanged, final boolean visualizerChanged) {
        // The queue name encodes the three flags as bits: enableChanged 1, effectChanged 2,
        // visualizerChanged 4. For example, effect plus visualizer gives "updateWidget6".
        // Different flag combinations therefore get separate queue entries.
        TaskScheduler.schedule("updateWidget" + ((effectChanged ? 2 : 0) + (enableChanged ? 1 : 0) + (visualizerChanged ? 4 : 0)), new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    intent.setPackage(context.getPackageName());
                    // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach this package's widget
                    // receiver even when the app is in the stopped state.
                    intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    intent.putExtra("enable_changed", enableChanged);
                    intent.putExtra("effect_changed", effectChanged);
                    intent.putExtra("visualizer_changed", visualizerChanged);
                    context.sendBroadcast(intent);
                } catch (Exception e) {
                    DebugConfig.logError("EqualizerDataHelper", e);
                }
            }
        }, 150L);
    }

    public void release() {
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "releaseAll");
        }
        // Skipped unless enable() has run since the last release, so repeated calls do nothing.
        // Clearing enabled lets the next enable() rebuild everything.
        if (enabled) {
            EqualizerEffect.release();
            VirtualizerEffect.release();
            BassBoostEffect.release();
            PresetEffect.release();
            VisualizerEffect.release();
            LoudnessEffect.release();
            EffectSessionManager.release();
            TaskScheduler.cancel("updateWidget");
            enabled = false;
        }
    }

    public void removeEqualizer(Effect effect) {
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "removeEqualizer:" + effect.getName());
        }
        equalizerStore.remove(effect);
        ToastUtil.show(context, R.string.zenlelor_edit_delete_success);
    }

    public void removeVisualizerListener(VisualizerEffect.EqualizerListener visualizerListener) {
        VisualizerEffect.removeListener(visualizerListener);
    }

    public void renameEqualizer(Effect effect) {
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "renameEqualizer:" + effect.getName());
        }
        equalizerStore.rename(effect);
        ToastUtil.show(context, R.string.zenlelor_edit_rename_success);
    }

    public void resetTrackInfo() {
        TaskScheduler.schedule("resetTrackInfo", new Runnable() {
            @Override
            public void run() {
                // Runs 1200 ms after the request unless setTrackInfo cancels "resetTrackInfo"
                // first. Only the title and artist are reset; other SongInfo fields stay as they
                // were.
                trackInfo.setTitle("Unknown");
                trackInfo.setArtist("Unknown");
                EventBus.getDefault().post(new MusicInfoEvent(trackInfo));
            }
        }, 1200L);
    }

    /**
     * If the effect session is not held yet, enable() creates it first. save=false
     * changes the live effects only, without saving the preference or notifying.
     */
    public void setAudioEffectEnabled(boolean enabled, boolean save) {
        if (!controlling) {
            enable();
        }
        if (DebugConfig.DEBUG) {
            DebugConfig.log("EqualizerDataHelper", "setAudioEffectEnabled:" + enabled);
        }
        EqualizerEffect.setEnabled(enabled);
        PresetEffect.setEnabled(enabled);
        // With the always-on preference, bass boost and virtualizer stay enabled even when the
        // rest are switched off.
        if (!EqualizerPreferences.isBassVirtualizerAlwaysOn()) {
            BassBoostEffect.setEnabled(enabled);
            VirtualizerEffect.setEnabled(enabled);
        } else {
            BassBoostEffect.setEnabled(true);
            VirtualizerEffect.setEnabled(true);
        }
        // Loudness is refreshed rather than set from the flag, so its on/off state does not follow
        // the enabled argument.
        LoudnessEffect.refresh();
        if (save) {
            EqualizerPreferences.setEnabled(enabled);
            notifyEqualizerStateChanged();
        }
        // Registered after the effects are set up, so a later loss of control reaches
        // onControlStatusChange.
        EffectSessionManager.getInstance().setControlStatusListener(this);
    }

    public void setVolumeProgress(float volume, int source) {
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "setAudioVolumeProgress:" + volume);
        }
        VolumeHelper.setVolume(volume, source);
        // Records when the volume last changed, in elapsedRealtime milliseconds, for
        // EqualizerPresets.
        EqualizerPresets.lastVolumeChangeTime = SystemClock.elapsedRealtime();
        notifyVolumeState(source, volume, getLoudnessEnhancer());
    }

    public void setBassBoost(float value, boolean save) {
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "setBassBoost:" + value);
        }
        BassBoostEffect.setStrength(value);
        if (save) {
            EqualizerPreferences.setBass(value);
            notifyBassChanged();
        }
    }

    public void setEqualizerBand(int band, int value) {
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "setEqualizer band:" + band + " value:" + value);
        }
        equalizerStore.setBandLevel(band, value);
    }

    public void setEqualizer(Effect effect) {
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "setEqualizer:" + effect.getName());
        }
        equalizerStore.select(effect, 0);
    }

    public void setEqualizerType(int equalizerType) {
        // Without control, this only calls enable() and returns. enable() then applies the type
        // from EqualizerEffect.getEqualizerType(), not the equalizerType argument.
        if (!controlling) {
            enable();
            return;
        }
        EffectSessionManager.Result result = EffectSessionManager.getInstance().applyEqualizerType(equalizerType);
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "setEqualizerType equalizerType:" + equalizerType + " result:" + result);
        }
        // The event is posted and the type stored only when the session manager reports no
        // failure. The effects below are still reapplied per flag either way.
        if (!result.failed) {
            EventBus.getDefault().post(new EqualizerTypeEvent(equalizerType));
            EqualizerPreferences.setEqualizerType(equalizerType);
        }
        boolean equalizerOn = isEqualizerEnabled();
        boolean alwaysOn = EqualizerPreferences.isBassVirtualizerAlwaysOn();
        // Each bit in result.flags reapplies one effect from the stored settings. Preset,
        // equalizer, bass and virtualizer follow the equalizer switch, and bass and virtualizer
        // are also kept on by the always-on preference. Loudness is always enabled. For example,
        // flags 6 reapply bass boost and virtualizer only.
        if (FlagUtil.has(result.flags, 16)) {
            PresetEffect.setEnabled(equalizerOn);
            PresetEffect.setPreset(getEqualizerType());
        }
        if (FlagUtil.has(result.flags, 2)) {
            BassBoostEffect.setEnabled(equalizerOn || alwaysOn);
            BassBoostEffect.setStrength(getBassBoost());
        }
        if (FlagUtil.has(result.flags, 4)) {
            VirtualizerEffect.setEnabled(equalizerOn || alwaysOn);
            VirtualizerEffect.setStrength(getVirtualizerValue());
        }
        if (FlagUtil.has(result.flags, 8)) {
            LoudnessEffect.setEnabled(true);
            LoudnessEffect.setGain(getLoudnessEnhancer());
        }
        if (FlagUtil.has(result.flags, 1)) {
            EqualizerEffect.setEnabled(equalizerOn);
            equalizerStore.apply();
        }
        EffectSessionManager.getInstance().setControlStatusListener(this);
    }

    public void setPreamp(float preamp) {
        EqualizerPreferences.setPreamp(preamp);
    }

    public void setPreampAndVolume(float preamp, int source) {
        // The volume is set to 0 first, which also posts a volume event, and then the preamp is
        // stored.
        setVolumeProgress(0.0f, source);
        setPreamp(preamp);
    }

    public void setLoudnessLevel(float loudnessEnhancer) {
        EqualizerPreferences.setLoudnessLevel(loudnessEnhancer);
    }

    public void setLoudnessWithVolume(float loudnessEnhancer, int source) {
        // The live loudness gain is set to 0 and saved, with a delayed volume event. The given
        // value is stored only as the separate loudness level.
        setLoudnessEnhancer(0.0f, true, source);
        setLoudnessLevel(loudnessEnhancer);
    }

    public void setLoudnessEnhancer(float loudnessEnhancer, boolean changeVolume, int source) {
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "setLoudnessEnhancer 1 :" + loudnessEnhancer);
        }
        // The single changeVolume flag decides both whether the gain is saved and whether a volume
        // event follows.
        applyLoudnessEnhancer(loudnessEnhancer, changeVolume, changeVolume, source);
    }

    public void applyLoudnessEnhancer(float loudnessEnhancer, boolean save, boolean changeVolume, final int source) {
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "setLoudnessEnhancer 2 :" + loudnessEnhancer);
        }
        LoudnessEffect.setGain(loudnessEnhancer);
        if (save) {
            EqualizerPreferences.setLoudness(loudnessEnhancer);
        }
        if (changeVolume) {
            // The volume event is posted 100 ms later, so it reports the volume after the gain
            // change.
            DelayedExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyVolumeChanged(source);
                }
            }, 100);
        }
    }

    public void addEqualizer(Effect effect) {
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "addEqualizer:" + effect.getName());
        }
        equalizerStore.add(effect);
        ToastUtil.show(context, R.string.zenlelor_save_success);
    }

    public void setNextEqualizer(boolean previous) {
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "setNextEqualizer isPrevious:" + previous);
        }
        if (previous) {
            equalizerStore.selectPrevious();
        } else {
            equalizerStore.selectNext();
        }
    }

    public void addVisualizerListener(VisualizerEffect.EqualizerListener visualizerListener) {
        VisualizerEffect.addListener(visualizerListener);
    }

    public void setVirtualizerValue(float value, boolean save) {
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "setVirtualizerValue:" + value);
        }
        VirtualizerEffect.setStrength(value);
        if (save) {
            EqualizerPreferences.setVirtualizer(value);
            notifyVirtualizerChanged();
        }
    }

    public void adjustVolume(boolean raise, final int source) {
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "adjustVolume:" + raise);
        }
        VolumeHelper.adjust(raise);
        EqualizerPresets.lastVolumeChangeTime = SystemClock.elapsedRealtime();
        // The volume is re-read 100 ms after the adjustment, so the posted event carries the new
        // value rather than the one before VolumeHelper.adjust.
        DelayedExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyVolumeChanged(source);
            }
        }, 100);
    }

    public void setVisualizerEnable(boolean enable, boolean save) {
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "setVisualizerEnable:" + enable);
        }
        VisualizerEffect.setEnabled(enable);
        if (save) {
            EqualizerPreferences.setVisualizerEnabled(enable);
            notifyVisualizerStateChanged();
        }
    }

    public void stopOtherEqualizers() {
        // Each broadcast has its own try, so a failure sending the first still lets the second go
        // out. EqualizerReceiver is marked only after both attempts.
        try {
            Intent intent = new Intent();
            intent.setAction("com.ijoysoft.equalizer.ACTION_STOP_OTHER_EQUALIZER");
            intent.putExtra("key_package_name", context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            DebugConfig.logError("EqualizerDataHelper", e);
        }
        try {
            Intent intent = new Intent();
            intent.setAction("com.kuxun.equalizer.or.musicplayer.close.eq.service");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            DebugConfig.logError("EqualizerDataHelper", e);
        }
        EqualizerReceiver.markBroadcastSent();
    }

    public void shutdown() {
        // Effects are released before the app exits and the services are told to stop. The
        // services are contacted only if they are running and the Application is not null.
        getInstance().release();
        AppHolder.getInstance().exit();
        serviceActive = false;
        AppState.getInstance().setActive(false);
        if (EqualizerService.isRunning()) {
            Application application = AppHolder.getInstance().getApplication();
            if (application != null) {
                EqualizerService.sendAction(application, "action_finish_service_only", null);
            }
        }
        if (EqualizerEdgeService.isRunning()) {
            Application application = AppHolder.getInstance().getApplication();
            if (application != null) {
                EqualizerEdgeService.sendAction(application, "action_edge_stop", null);
            }
        }
    }

    public void tryEnableVisualizer() {
        if (DebugConfig.DEBUG) {
            Log.e("EqualizerDataHelper", "tryEnableVisualizer");
        }
        if (isVisualizerEnabled()) {
            VisualizerEffect.tryEnable();
        }
    }

    public void setEffectList(List<Effect> effects) {
        equalizerStore.setEffects(effects);
    }

    public boolean isEqualizerEnabled() {
        return EqualizerPreferences.isEnabled();
    }

    public float getVolume() {
        return VolumeHelper.getVolume();
    }

    public float getBassBoost() {
        // A legacy bass value of 0 or more is migrated once. It is divided by 1000 and saved as
        // the new value, and the legacy slot is set to -1 so later calls read getBass(). For
        // example, 500 becomes 0.5.
        float old = EqualizerPreferences.getLegacyBass();
        if (old >= 0.0f) {
            EqualizerPreferences.setLegacyBass(-1);
            float bass = old / 1000.0f;
            EqualizerPreferences.setBass(bass);
            return bass;
        }
        return EqualizerPreferences.getBass();
    }

    public Effect getCurrentEffect() {
        return equalizerStore.getCurrent();
    }

    public List<Effect> getEffectList() {
        return equalizerStore.getEffects();
    }

    public float getPreAmp() {
        return EqualizerPreferences.getPreamp();
    }

    public float getLoudnessLevel() {
        return EqualizerPreferences.getLoudnessLevel();
    }

    @Override
    public void onControlStatusChange(AudioEffect audioEffect, boolean controlGranted) {
        if (DebugConfig.DEBUG) {
            Log.d("EqualizerDataHelper", "onControlStatusChange: " + controlGranted + "," + audioEffect.getClass().getName());
        }
        // Acts only when control is lost while it was held, so repeated loss callbacks run once.
        // The equalizer is stored as disabled and listeners are told.
        if (!controlGranted && controlling) {
            controlling = false;
            getInstance().release();
            EqualizerPreferences.setEnabled(false);
            notifyEqualizerStateChanged();
        }
    }

    public float getLoudnessEnhancer() {
        return EqualizerPreferences.getLoudness();
    }

    public int getEqualizerType() {
        return EqualizerPreferences.getEqualizerType();
    }

    public SongInfo getTrackInfo() {
        return trackInfo;
    }

    public float getVirtualizerValue() {
        // Same one-time migration as getBassBoost. For example, a legacy 750 becomes 0.75 and the
        // legacy slot becomes -1.
        float old = EqualizerPreferences.getLegacyVirtualizer();
        if (old >= 0.0f) {
            EqualizerPreferences.setLegacyVirtualizer(-1);
            float virtualizer = old / 1000.0f;
            EqualizerPreferences.setVirtualizer(virtualizer);
            return virtualizer;
        }
        return EqualizerPreferences.getVirtualizer();
    }

    public boolean isVisualizerEnabled() {
        return EqualizerPreferences.isVisualizerEnabled();
    }

    public VisualizerData getVisualizerState() {
        return VisualizerEffect.getData();
    }

    public void enable() {
        if (!enabled) {
            // controlling is set before setEqualizerType is called below, so that call applies the
            // type instead of re-entering enable().
            enabled = true;
            controlling = true;
            restoreEqualizer();
            setEqualizerType(EqualizerEffect.getEqualizerType());
            setVisualizerEnable(isVisualizerEnabled(), false);
            updateNotification();
            // When the equalizer is stored as on, the effects are switched off and then on with
            // save=false. This applies them to the live session without saving or posting state.
            if (isEqualizerEnabled()) {
                setAudioEffectEnabled(false, false);
                setAudioEffectEnabled(true, false);
            }
        }
        // Set even when already enabled, so every call marks the service as active.
        serviceActive = true;
    }

    public void initEffects() {
        if (!initialized) {
            // Applies the stored effects once per process, no matter how many times this is
            // called.
            equalizerStore.apply();
            initialized = true;
        }
    }

    public boolean hasEffectNamed(String title) {
        return equalizerStore.containsName(title);
    }
}
