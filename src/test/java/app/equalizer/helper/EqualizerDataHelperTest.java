/*
 * EqualizerDataHelper is checked apart from the screen: saved presets and their order survive a
 * new helper instance; bass and virtualizer values persist, and a bass value stored by an older
 * version is converted once; the ten-band engine type works where the platform allows it and is
 * refused below that level; and LevelCalculator combines preamp and volume. Presets are made by
 * copying the current effect under a new name, and a restart is imitated by clearing the singleton
 * through reflection.
 */
package app.equalizer.helper;

import android.media.audiofx.DynamicsProcessing;
import android.os.Build;

import com.ijoysoft.equalizer.entity.Effect;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.LevelCalculator;
import equalizer.BandsSetting;
import event.EqualizerTypeEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class EqualizerDataHelperTest extends EngineTest {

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
        // The copy is taken from the current effect; after saving A and then B, the restarted
        // helper reports B as current.
        Effect copy = helper.getCurrentEffect().copy();
        copy.setName(name);
        helper.addEqualizer(copy);
    }

    @Test
    public void savedPresetsOutliveTheProcessInTheirOrderAfterTheCustomEntry() {
        save("A");
        save("B");
        // Only saved presets are passed in; after the restart the Custom entry still comes first,
        // ahead of the new order.
        helper.setEffectList(Arrays.asList(named("B"), named("A")));

        ReflectionHelpers.setStaticField(EqualizerDataHelper.class, "instance", null);
        EqualizerDataHelper restarted = EqualizerDataHelper.getInstance();
        assertEquals(Arrays.asList("Custom", "B", "A"), names(restarted.getEffectList()));
        assertEquals("B", restarted.getCurrentEffect().getName());
    }

    @Test
    public void bassAndVirtualizerAreKeptAndABassOfAnOlderVersionIsTakenOverOnce() {
        helper.setBassBoost(0.5f, true);
        helper.setVirtualizerValue(0.25f, true);
        assertEquals(0.5f, helper.getBassBoost(), 0.001f);
        assertEquals(0.25f, helper.getVirtualizerValue(), 0.001f);

        // A value of an older version (0..1000) is taken over once.
        EqualizerPreferences.setLegacyBass(700);
        assertEquals(0.7f, helper.getBassBoost(), 0.001f);
        assertEquals(-1f, EqualizerPreferences.getLegacyBass(), 0f);
        assertEquals(0.7f, helper.getBassBoost(), 0.001f);
    }

    @Test
    public void typeOneIsATenBandEngineAndStaysUnsavedWhereItCannotBeMade() {
        // Effects are enabled first, so setting type 1 builds the ten-band DynamicsProcessing
        // engine; band 7 set to 500 reads back as a gain of 5 on channel 0's pre-EQ band.
        helper.setAudioEffectEnabled(true, true);
        helper.setEqualizerType(1);
        assertEquals(1, last(EqualizerTypeEvent.class).getType());
        assertEquals(1, BandsSetting.getEqualizerType());
        assertEquals(10, BandsSetting.getBandCount());
        helper.setEqualizerBand(7, 500);
        assertEquals(5f, effect(DynamicsProcessing.class).getPreEqBandByChannelIndex(0, 7).getGain(), 0.01f);

        helper.setEqualizerType(0);
        // SDK 27 is below API 28, where DynamicsProcessing was added, so type 1 is refused: no
        // type event is posted and the stored type stays 0. The finally block restores SDK_INT so
        // later tests are unaffected.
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
    public void combinedLevelAddsThePreampToTheVolume() {
        // With preamp 0.25, index 0 adds 25 to the rounded volume percent, and index 2 gives 85
        // here; at volume 0, index 0 gives 0 despite the preamp.
        helper.setPreamp(0.25f);
        helper.setVolumeProgress(0.6f, 4);
        assertEquals(25 + Math.round(helper.getVolume() * 100), LevelCalculator.getCombinedLevel(0));
        assertEquals(85, LevelCalculator.getCombinedLevel(2));
        helper.setVolumeProgress(0f, 4);
        assertEquals(0, LevelCalculator.getCombinedLevel(0));
    }
}
