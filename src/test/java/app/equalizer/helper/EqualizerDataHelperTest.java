package app.equalizer.helper;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Build;

import com.ijoysoft.equalizer.entity.Effect;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.LevelCalculator;
import effect.VisualizerEffect;
import equalizer.BandsSetting;
import event.BassEvent;
import event.EffectEvent;
import event.EffectListChangedEvent;
import event.EqualizerStateEvent;
import event.EqualizerTypeEvent;
import event.VirtualizerEvent;
import event.VisualizerData;
import event.VolumeChangeEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EqualizerDataHelperTest extends EngineTest {

    private static AudioManager audioManager() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    private static List<String> names(List<Effect> effects) {
        List<String> names = new ArrayList<>();
        for (Effect effect : effects) {
            names.add(effect.getName());
        }
        return names;
    }

    private Effect named(String name) {
        for (Effect effect : helper.getEffectList()) {
            if (effect.getName().equals(name)) {
                return effect;
            }
        }
        return null;
    }

    private void save(String name) {
        Effect copy = helper.getCurrentEffect().copy();
        copy.setName(name);
        helper.addEqualizer(copy);
    }

    @Test
    public void switchingTheEqualizerReachesTheEffectsTheStoreAndTheEvent() {
        helper.setAudioEffectEnabled(true, true);
        assertTrue(effect(Equalizer.class).getEnabled());
        assertTrue(effect(BassBoost.class).getEnabled());
        assertTrue(EqualizerPreferences.isEnabled());
        assertTrue(last(EqualizerStateEvent.class).isEnabled());

        helper.setAudioEffectEnabled(false, true);
        assertFalse(effect(Equalizer.class).getEnabled());
        assertFalse(effect(Virtualizer.class).getEnabled());
        assertFalse(EqualizerPreferences.isEnabled());
        assertFalse(last(EqualizerStateEvent.class).isEnabled());

        // With the settings row off, bass and virtualizer work while the equalizer is off.
        RuntimeEnvironment.getApplication().getSharedPreferences("equalizer_preference", 0).edit()
                .putBoolean("pref_eq_switch_control", false).commit();
        helper.setAudioEffectEnabled(false, true);
        assertFalse(effect(Equalizer.class).getEnabled());
        assertTrue(effect(BassBoost.class).getEnabled());
        assertTrue(EqualizerNotifier.isEffectsIndependent());
    }

    @Test
    public void aBandMakesTheCustomEffectCurrentAndAPresetBringsItsLevelsBack() {
        helper.setAudioEffectEnabled(true, true);
        helper.setEqualizerBand(2, 600);
        assertEquals(Effect.TYPE_CUSTOM, helper.getCurrentEffect().getType());
        assertEquals(600, effect(Equalizer.class).getBandLevel((short) 2));
        assertFalse(last(EffectEvent.class).isUpdateBands());

        save("Rock");
        assertEquals("Rock", helper.getCurrentEffect().getName());
        helper.setEqualizerBand(2, -300);
        assertEquals(Effect.TYPE_CUSTOM, helper.getCurrentEffect().getType());
        assertEquals(-300, effect(Equalizer.class).getBandLevel((short) 2));

        helper.setEqualizer(named("Rock"));
        assertEquals(600, effect(Equalizer.class).getBandLevel((short) 2));
        EffectEvent event = last(EffectEvent.class);
        assertEquals("Rock", event.getEffect().getName());
        assertTrue(event.isUpdateBands());
    }

    @Test
    public void presetsAreSavedRenamedReorderedAndDeletedWithTheCustomEntryFirst() {
        save("A");
        save("B");
        List<Effect> list = helper.getEffectList();
        list.remove(0);
        assertEquals(Arrays.asList("Custom", "A", "B"), names(helper.getEffectList()));
        assertEquals(Effect.TYPE_USER, named("A").getType());
        assertTrue(named("A").getId() != named("B").getId());

        Effect renamed = named("A").copy();
        renamed.setName("A2");
        helper.renameEqualizer(renamed);
        assertTrue(helper.hasEffectNamed("A2"));
        assertFalse(helper.hasEffectNamed("A"));

        helper.setEffectList(Arrays.asList(named("B"), named("A2")));
        assertEquals(Arrays.asList("Custom", "B", "A2"), names(last(EffectListChangedEvent.class).getEffects()));

        helper.removeEqualizer(named("B"));
        assertEquals(Arrays.asList("Custom", "A2"), names(helper.getEffectList()));
        assertEquals(Effect.TYPE_CUSTOM, helper.getCurrentEffect().getType());

        // The list outlives the process.
        ReflectionHelpers.setStaticField(EqualizerDataHelper.class, "instance", null);
        assertEquals(Arrays.asList("Custom", "A2"), names(EqualizerDataHelper.getInstance().getEffectList()));
    }

    @Test
    public void bassVirtualizerAndBoostReachTheirEffectsAndAreKept() {
        helper.setAudioEffectEnabled(true, true);
        helper.setBassBoost(0.5f, true);
        helper.setVirtualizerValue(0.25f, true);
        helper.setLoudnessEnhancer(0.5f, true, 6);
        assertEquals(500, effect(BassBoost.class).getRoundedStrength());
        assertEquals(250, effect(Virtualizer.class).getRoundedStrength());
        assertEquals(1000f, effect(LoudnessEnhancer.class).getTargetGain(), 0.1f);
        assertEquals(0.5f, last(BassEvent.class).getValue(), 0.001f);
        assertEquals(0.25f, last(VirtualizerEvent.class).getValue(), 0.001f);
        assertEquals(0.5f, helper.getBassBoost(), 0.001f);
        assertEquals(0.25f, helper.getVirtualizerValue(), 0.001f);
        assertEquals(0.5f, helper.getLoudnessEnhancer(), 0.001f);

        // A value of an older version (0..1000) is taken over once.
        EqualizerPreferences.setLegacyBass(700);
        assertEquals(0.7f, helper.getBassBoost(), 0.001f);
        assertEquals(-1f, EqualizerPreferences.getLegacyBass(), 0f);
        assertEquals(0.7f, helper.getBassBoost(), 0.001f);
    }

    @Test
    public void settingAndSteppingTheVolumeChangesTheMusicStream() {
        int max = audioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        helper.setVolumeProgress(0.6f, 4);
        assertEquals(Math.round(0.6f * max), audioManager().getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(4, last(VolumeChangeEvent.class).getSource());
        assertTrue(EqualizerPresets.lastVolumeChangeTime > 0);

        helper.adjustVolume(true, 1);
        assertEquals(Math.round(0.6f * max) + 1, audioManager().getStreamVolume(AudioManager.STREAM_MUSIC));
        idle(100);
        VolumeChangeEvent event = last(VolumeChangeEvent.class);
        assertEquals(1, event.getSource());
        assertEquals(helper.getVolume(), event.getVolume(), 0.001f);
    }

    @Test
    public void theMuteTogglesKeepAndRestoreVolumeAndBoost() {
        helper.setVolumeProgress(0.6f, 4);
        float volume = helper.getVolume();
        helper.setPreampAndVolume(volume, 100);
        assertEquals(0, audioManager().getStreamVolume(AudioManager.STREAM_MUSIC));
        helper.setVolumeProgress(helper.getPreAmp(), 100);
        assertEquals(volume, helper.getVolume(), 0.001f);

        helper.setLoudnessEnhancer(0.8f, true, 3);
        helper.setLoudnessWithVolume(helper.getLoudnessEnhancer(), 101);
        assertEquals(0f, helper.getLoudnessEnhancer(), 0f);
        helper.setLoudnessEnhancer(helper.getEqualizerGain(), true, 101);
        assertEquals(0.8f, helper.getLoudnessEnhancer(), 0.001f);
    }

    @Test
    public void visualizerCapturesReachTheListenersOnlyWithThePermission() {
        final List<VisualizerData> received = new ArrayList<>();
        VisualizerEffect.EqualizerListener listener = received::add;
        helper.addVisualizerListener(listener);
        helper.setVisualizerEnable(true, true);
        assertNull(ReflectionHelpers.getStaticField(VisualizerEffect.class, "visualizer"));

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        helper.tryEnableVisualizer();
        Visualizer visualizer = ReflectionHelpers.getStaticField(VisualizerEffect.class, "visualizer");
        ((ShadowVisualizer) Shadow.extract(visualizer)).triggerDataCapture();
        assertEquals(1, received.size());
        assertEquals(256, received.get(0).getData().length);
        assertNotNull(helper.getVisualizerState());
        helper.removeVisualizerListener(listener);
    }

    @Test
    public void typeOneIsATenBandEngineAndStaysUnsavedWhereItCannotBeMade() {
        helper.setAudioEffectEnabled(true, true);
        helper.setEqualizerType(1);
        assertEquals(1, last(EqualizerTypeEvent.class).getType());
        assertEquals(1, BandsSetting.getEqualizerType());
        assertEquals(10, BandsSetting.getBandCount());
        helper.setEqualizerBand(7, 500);
        assertEquals(5f, effect(DynamicsProcessing.class).getPreEqBandByChannelIndex(0, 7).getGain(), 0.01f);

        helper.setEqualizerType(0);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            events.clear();
            helper.setEqualizerType(1);
            assertNull(last(EqualizerTypeEvent.class));
            assertEquals(0, BandsSetting.getEqualizerType());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void updateWidgetBroadcastsItsChangesToTheAppsWidgets() {
        helper.updateWidget(true, false, true);
        idle(150);
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("android.appwidget.action.APPWIDGET_UPDATE", intent.getAction());
        assertEquals(app.getPackageName(), intent.getPackage());
        assertTrue(intent.getBooleanExtra("enable_changed", false));
        assertFalse(intent.getBooleanExtra("effect_changed", true));
        assertTrue(intent.getBooleanExtra("visualizer_changed", false));
    }

    @Test
    public void combinedLevelAddsThePreampToTheVolume() {
        helper.setPreamp(0.25f);
        helper.setVolumeProgress(0.6f, 4);
        assertEquals(25 + Math.round(helper.getVolume() * 100), LevelCalculator.getCombinedLevel(0));
        assertEquals(55, LevelCalculator.getCombinedLevel(1));
        assertEquals(85, LevelCalculator.getCombinedLevel(2));
        helper.setVolumeProgress(0f, 4);
        assertEquals(0, LevelCalculator.getCombinedLevel(0));
    }
}
