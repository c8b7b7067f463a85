/*
 * Places an EqualizerWidget through the shadow AppWidgetManager and reads its current views by id
 * after each change. It checks the theme's title and switch images, the effect name, and the
 * switch, next and previous buttons. It also checks redraws after the app's update broadcast and
 * the visualizer bars drawn from a faked FFT capture. The idle delays inherited from EngineTest
 * let pending redraws land before views are read.
 */
package com.ijoysoft.equalizer.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ijoysoft.equalizer.entity.Effect;
import com.zenlelor.library.activity.base.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import app.equalizer.helper.EngineTest;
import app.equalizer.helper.PlayerState;
import app.theme.Theme;
import app.theme.ThemeApplier;
import effect.VisualizerEffect;
import music.audio.effect.equalizer.R;

/** The widget placed on the home screen, as the launcher places it. */
@Config(application = MyApplication.class)
public class EqualizerWidgetTest extends EngineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;
    private int id;

    @Before
    public void placeWidget() {
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creates a fresh widget instance for each test; view lookups read the views currently
        // held for this id.
        id = widgets.createWidget(EqualizerWidget.class, R.layout.widget_equalizer);
    }

    private View view(int viewId) {
        return widgets.getViewFor(id).findViewById(viewId);
    }

    private String effectName() {
        return ((TextView) view(R.id.widget_effect_name)).getText().toString();
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, as Robolectric records it.
     */
    private int drawn(int viewId) {
        return shadowOf(((ImageView) view(viewId)).getDrawable()).getCreatedFromResId();
    }

    /** Saves the current effect under a new name, as SavePresetDialog does. */
    private void save(String name) {
        Effect copy = helper.getCurrentEffect().copy();
        copy.setName(name);
        helper.addEqualizer(copy);
        // Waits 150 ms so that the redraw after the save has landed.
        idle(150);
    }

    private void tap(int viewId) {
        view(viewId).performClick();
        idle(0);
    }

    @Test
    public void showsTheEqualizerInTheThemesDrawablesAndItsButtonsActOnIt() {
        Theme theme = ThemeApplier.getInstance().getTheme();
        boolean on = helper.isEqualizerEnabled();
        assertEquals(theme.getWidgetTitleImage(), drawn(R.id.widget_title));
        // The selector array holds the off image at 0 and the on image at 1.
        assertEquals(theme.getSelectorDrawableIds()[on ? 1 : 0], drawn(R.id.widget_switch));
        assertEquals(helper.getCurrentEffect().getName(app), effectName());

        tap(R.id.widget_switch);
        assertEquals(!on, helper.isEqualizerEnabled());
        assertEquals(theme.getSelectorDrawableIds()[on ? 0 : 1], drawn(R.id.widget_switch));

        // Two saved effects give next and previous distinct targets, so stepping back must change
        // the name.
        save("A");
        save("B");
        tap(R.id.widget_next);
        String next = effectName();
        assertEquals(helper.getCurrentEffect().getName(app), next);
        tap(R.id.widget_previous);
        assertEquals(helper.getCurrentEffect().getName(app), effectName());
        assertNotEquals(next, effectName());
    }

    @Test
    public void redrawsOnTheAppsUpdateBroadcast() {
        save("A");
        // Picks an effect other than the one shown: index 0 when A is shown, otherwise index 1.
        Effect other = helper.getEffectList().get(effectName().equals("A") ? 0 : 1);
        helper.setEqualizer(other);
        // setEqualizer alone leaves the widget stale; the redraw arrives after the 150 ms idle.
        assertNotEquals(other.getName(app), effectName());
        idle(150);
        assertEquals(other.getName(app), effectName());
    }

    /** Bar 0 takes a full bin, bar 1 a silent one; all stay off unless music plays and the visualizer runs. */
    @Test
    public void visualizerBarsFollowTheCaptureWhileMusicPlays() {
        // Grants the record-audio permission before the visualizer is enabled.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        helper.setVisualizerEnable(true, true);
        // The Visualizer object is held in a private static field of VisualizerEffect and is read
        // by reflection.
        Visualizer visualizer = ReflectionHelpers.getStaticField(VisualizerEffect.class, "visualizer");
        ShadowVisualizer shadow = Shadow.extract(visualizer);
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                // Bytes 2 and 3 at 127 fill bar 0; all other bytes stay 0, which leaves bar 1
                // silent.
                fft[2] = 127;
                fft[3] = 127;
                return Visualizer.SUCCESS;
            }
        });
        int[] panel = ThemeApplier.getInstance().getTheme().getPanelDrawableIds();
        // A top padding of the full bar height marks an empty bar, and zero padding marks a full
        // one.
        int full = app.getResources().getDimensionPixelSize(R.dimen.widget_bar_height);

        PlayerState.setPlaying(true);
        shadow.triggerDataCapture();
        idle(150);
        ViewGroup bars = (ViewGroup) view(R.id.widget_visualizer);
        assertEquals(12, bars.getChildCount());
        ImageView loud = (ImageView) bars.getChildAt(0);
        // A lit bar shows panel[0] over panel[1].
        assertEquals(panel[0], shadowOf(loud.getDrawable()).getCreatedFromResId());
        assertEquals(panel[1], shadowOf(loud.getBackground()).getCreatedFromResId());
        assertEquals(0, loud.getPaddingTop());
        assertEquals(full, bars.getChildAt(1).getPaddingTop());

        // When playback stops the bars return to empty, and they refill when it resumes; they
        // empty again once the visualizer is disabled.
        PlayerState.setPlaying(false);
        idle(150);
        assertEquals(full, ((ViewGroup) view(R.id.widget_visualizer)).getChildAt(0).getPaddingTop());

        PlayerState.setPlaying(true);
        idle(150);
        assertEquals(0, ((ViewGroup) view(R.id.widget_visualizer)).getChildAt(0).getPaddingTop());
        helper.setVisualizerEnable(false, true);
        idle(150);
        assertEquals(full, ((ViewGroup) view(R.id.widget_visualizer)).getChildAt(0).getPaddingTop());
    }
}
