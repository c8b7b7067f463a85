/*
 * EqualizerActivity is built with Robolectric on top of EngineTest's freshly reset engine and
 * driven as a user would: taps that clear the click debounce, synthetic touch drags on band bars
 * and knobs, tab changes, the effect popup, and the save, edit and max-volume dialogs. Each test
 * then checks the views and also the engine state behind them, through EqualizerDataHelper and the
 * platform effects the session holds. Before each test the playing flag and the interval ad
 * counter are cleared and privacy is marked accepted. Most steps end with a short main-looper idle
 * so posted work and layout have finished before the asserts.
 */
package app.equalizer.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ijoysoft.equalizer.entity.Effect;
import com.ijoysoft.equalizer.service.EqualizerService;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.activity.base.MyApplication;
import com.zenlelor.library.view.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import app.ads.shower.IntervalAdShower;
import app.dialog.MaxVolumeDialog;
import app.dialog.SavePresetDialog;
import app.equalizer.helper.EngineTest;
import app.equalizer.helper.PlayerState;
import app.theme.ThemeApplier;
import app.util.Preferences;
import app.util.Throttle;
import effect.VisualizerEffect;
import music.audio.effect.equalizer.R;
import util.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The EQ and VOL pages of the main screen and the dialogs they open, driven through
 * EqualizerActivity as the app builds it, on a phone-sized screen.
 */
@Config(application = MyApplication.class, qualifiers = "w411dp-h891dp")
public class MainScreenTest extends EngineTest {
    /**
     * The controller is kept so tests can drive a configuration change, and start() replaces it
     * when the screen is rebuilt.
     */
    private ActivityController<EqualizerActivity> controller;
    private EqualizerActivity activity;

    @Before
    public void startMainScreen() {
        // PlayerState's static playing flag survives between tests, so it is forced off before the
        // screen reads it.
        ReflectionHelpers.setStaticField(PlayerState.class, "playing", false);
        IntervalAdShower.resetCounter();
        // Privacy is set as accepted before the activity is created, so the main screen starts in
        // that state.
        AppState.getInstance().setPrivacyAccepted(true);
        start();
    }

    private void start() {
        // setup() runs the activity to resumed, and the 100 ms idle lets posted page setup and
        // layout finish; calling start() again builds a new activity that reads the stored
        // preferences.
        controller = Robolectric.buildActivity(EqualizerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EqualizerActivity.class)).setup();
        activity = controller.get();
        idle(100);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void assertToast(int id) {
        assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
    }

    /** A tap, past the app's 500 ms click debounce (it reads the wall clock). */
    private static void tap(View view) {
        // Throttle keeps the last click time in a static; zeroing it makes each tap look far
        // enough past the previous one, whatever the wall clock reads.
        ReflectionHelpers.setStaticField(Throttle.class, "lastClickTime", 0L);
        view.performClick();
        idle(100);
    }

    private void selectTab(int position) {
        ((TabLayout) view(R.id.equalizer_tab_layout)).getTabAt(position).select();
    }

    private void tap(int id) {
        tap(view(id));
    }

    private static void touch(View view, int action, float x, float y) {
        // Down, move and up share one timestamp because only the coordinates matter to the bars
        // and knobs.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The bar of a band, after a layout pass. */
    private SeekBar band(int index) {
        RecyclerView bands = view(R.id.equalizer_recycler_view);
        // The idle gives RecyclerView a layout pass; without one, findViewHolderForAdapterPosition
        // can return null and the lookup would throw.
        idle(100);
        return bands.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.band_seekbar);
    }

    private String bandLabel(int index) {
        // The value label is looked up from the bar's parent, which is the band row holding both
        // views.
        return ((TextView) ((View) band(index).getParent()).findViewById(R.id.band_value)).getText().toString();
    }

    /** Drags a band bar from the bottom to the top (up) or the other way. */
    private void drag(SeekBar bar, boolean up) {
        float x = bar.getWidth() / 2f;
        // On the vertical bar y equals height at the bottom and 0 at the top, so an upward drag
        // moves from height to 0; the up event repeats the end point so the release lands where
        // the move ended.
        touch(bar, MotionEvent.ACTION_DOWN, x, up ? bar.getHeight() : 0);
        touch(bar, MotionEvent.ACTION_MOVE, x, up ? 0 : bar.getHeight());
        touch(bar, MotionEvent.ACTION_UP, x, up ? 0 : bar.getHeight());
        idle(100);
    }

    /** Turns a knob clockwise from its top: a quarter turn (+50), or a half turn (+100). */
    private void turn(int id, boolean half) {
        View knob = view(id);
        float w = knob.getWidth();
        float h = knob.getHeight();
        // The finger goes from the top centre (w/2, 0) to the right middle (w, h/2), which is a
        // quarter turn; a half turn continues to the bottom centre (w/2, h), and the release
        // repeats that last point.
        touch(knob, MotionEvent.ACTION_DOWN, w / 2, 0);
        touch(knob, MotionEvent.ACTION_MOVE, w, h / 2);
        touch(knob, MotionEvent.ACTION_MOVE, half ? w / 2 : w, half ? h : h / 2);
        touch(knob, MotionEvent.ACTION_UP, half ? w / 2 : w, half ? h : h / 2);
        idle(100);
    }

    private <T extends DialogFragment> T dialog(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only a fragment whose dialog is showing counts, so a dialog fragment that was
            // dismissed but is still in the manager gives null.
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog().isShowing()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private <T extends View> T dialogView(Class<? extends DialogFragment> type, int id) {
        return dialog(type).getDialog().findViewById(id);
    }

    /** Types a name (null: keeps the one given) into the save dialog and taps save/rename. */
    private void enterName(String name) {
        // Passing null keeps the proposed name, as the first save does when it accepts "Preset 1".
        if (name != null) {
            ((EditText) dialogView(SavePresetDialog.class, R.id.dialog_edittext)).setText(name);
        }
        tap(dialogView(SavePresetDialog.class, R.id.dialog_button_rename));
    }

    /** The rows of the effect popup that the effect name opens. */
    private ListView openPopup() {
        tap(R.id.equalizer_effect_name);
        // The most recent popup the application recorded is the one the name tap just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        idle(100);
        return (ListView) popup.getContentView();
    }

    private float level(int visualizer) {
        // This reads the visualizer view's private level field, which stays 0 on a page that is
        // not listening.
        return ReflectionHelpers.getField(view(visualizer), "level");
    }

    @Test
    public void theSwitchTurnsTheEffectsAndTheControlsOnAndOff() {
        // A fresh start has the switch off and the knobs and bands disabled.
        View toggle = view(R.id.equalizer_toggle_switch);
        assertFalse(toggle.isSelected());
        assertFalse(view(R.id.equalizer_bass).isEnabled());
        assertFalse(band(0).isEnabled());

        // Turning the switch on enables the equalizer in the helper and in the platform effect,
        // and enables the knobs, the effect row and the bands together.
        tap(toggle);
        assertTrue(toggle.isSelected());
        assertTrue(helper.isEqualizerEnabled());
        assertTrue(effect(Equalizer.class).getEnabled());
        assertTrue(view(R.id.equalizer_bass).isEnabled());
        assertTrue(view(R.id.equalizer_effect_bg).isEnabled());
        assertTrue(band(0).isEnabled());

        // While the switch-controls-bass setting is at its default (on), turning the switch off
        // also disables bass boost.
        tap(toggle);
        assertFalse(helper.isEqualizerEnabled());
        assertFalse(effect(BassBoost.class).getEnabled());
        assertFalse(view(R.id.equalizer_virtual).isEnabled());
        assertFalse(view(R.id.equalizer_effect_bg).isEnabled());
        assertFalse(band(0).isEnabled());

        // With the settings row "the EQ switch controls bass and virtualizer" off, they stay on.
        RuntimeEnvironment.getApplication().getSharedPreferences("equalizer_preference", 0).edit()
                .putBoolean("pref_eq_switch_control", false).commit();
        // Off, then on, then off with the setting cleared: the equalizer ends off, but bass boost
        // and its knob stay enabled from the on step.
        tap(toggle);
        tap(toggle);
        assertFalse(effect(Equalizer.class).getEnabled());
        assertTrue(effect(BassBoost.class).getEnabled());
        assertTrue(view(R.id.equalizer_bass).isEnabled());
    }

    @Test
    public void draggingABandMakesTheCustomEffectCurrent() {
        tap(R.id.equalizer_toggle_switch);
        // A full upward drag puts band 1 at its top of 1500, which the label shows as +15.0dB;
        // changing a band makes Custom the current effect and selects the save icon.
        drag(band(1), true);
        assertEquals(1500, effect(Equalizer.class).getBandLevel((short) 1));
        assertEquals(Effect.TYPE_CUSTOM, helper.getCurrentEffect().getType());
        assertTrue(view(R.id.equalizer_effect_icon).isSelected());
        assertEquals(activity.getString(R.string.effect_custom), text(R.id.equalizer_effect_name));
        assertEquals("+15.0dB", bandLabel(1));
    }

    @Test
    public void aKnobSetsItsStrengthAndATapWhileOffShowsTheTip() {
        View bass = view(R.id.equalizer_bass);
        // Touching a knob while the switch is off shows the open tip and animates the switch;
        // touching the effect row shows the same tip.
        touch(bass, MotionEvent.ACTION_DOWN, bass.getWidth() / 2f, 0);
        assertToast(R.string.equalizer_open_tips);
        assertNotNull(view(R.id.equalizer_toggle_switch).getAnimation());
        // The toast record is cleared so the next assert checks a new toast, not the knob's.
        ShadowToast.reset();
        touch(view(R.id.equalizer_effect_bg), MotionEvent.ACTION_DOWN, 1, 1);
        assertToast(R.string.equalizer_open_tips);

        tap(R.id.equalizer_toggle_switch);
        // A half turn is +100, giving bass strength 1000 on the platform's 0 to 1000 scale and
        // "+100%" in the overlay text.
        turn(R.id.equalizer_bass, true);
        assertEquals(1000, effect(BassBoost.class).getRoundedStrength());
        assertEquals(activity.getString(R.string.zenlelor_bass) + ": +100%", text(R.id.txtToast));
        idle(300);
        turn(R.id.equalizer_virtual, false);
        // A quarter turn is +50, giving strength 500 and "+50%".
        assertEquals(500, effect(Virtualizer.class).getRoundedStrength());
        assertEquals(activity.getString(R.string.zenlelor_virtual) + ": +50%", text(R.id.txtToast));
    }

    @Test
    public void presetsAreSavedPickedAndEditedFromTheMainScreen() {
        tap(R.id.equalizer_toggle_switch);
        drag(band(1), true);
        // The selected save icon opens the save dialog, proposing "Preset 1" as the name.
        tap(R.id.equalizer_effect_icon);
        assertEquals("Preset 1", ((EditText) dialogView(SavePresetDialog.class, R.id.dialog_edittext)).getText().toString());
        enterName(null);
        assertEquals("Preset 1", helper.getCurrentEffect().getName());
        assertToast(R.string.zenlelor_save_success);
        // Once the effect is saved it is no longer custom, so the icon loses its selection.
        assertFalse(view(R.id.equalizer_effect_icon).isSelected());

        // Dragging down to -1500 makes the effect custom again; saving it as Deep closes the
        // dialog and keeps that level.
        drag(band(1), false);
        tap(R.id.equalizer_effect_icon);
        enterName("Deep");
        assertNull(dialog(SavePresetDialog.class));
        assertEquals(-1500, effect(Equalizer.class).getBandLevel((short) 1));

        // After a finger's tap, as a ListView in touch mode lays its rows out.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ListView rows = openPopup();
        // There are two saved presets, Preset 1 and then Deep; Deep is current, so row 1 is
        // selected and its name is drawn in the theme's error colour.
        assertEquals(2, rows.getAdapter().getCount());
        View current = rows.getChildAt(1);
        assertTrue(current.isSelected());
        assertEquals(ThemeApplier.getInstance().getTheme().getErrorColor(),
                ((TextView) current.findViewById(R.id.effect_item_name)).getCurrentTextColor());
        // Tapping the current row leaves the popup open; tapping row 0 applies Preset 1 and brings
        // band 1 back to +15 dB.
        tap(current);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        tap(rows.getChildAt(0));
        assertEquals("Preset 1", text(R.id.equalizer_effect_name));
        assertEquals(1500, effect(Equalizer.class).getBandLevel((short) 1));
        assertEquals("+15.0dB", bandLabel(1));

        // A long press on a row opens the save dialog in edit mode, prefilled with that preset's
        // name.
        openPopup().getChildAt(1).performLongClick();
        idle(100);
        assertEquals("Deep", ((EditText) dialogView(SavePresetDialog.class, R.id.dialog_edittext)).getText().toString());
    }

    @Test
    public void theVolumePageSetsBoostAndVolumeAndAsksBeforeTheLoudest() {
        tap(R.id.equalizer_toggle_switch);
        selectTab(1);
        // A quarter turn of boost sets the loudness value to 0.5, which the enhancer applies as a
        // target gain of 1000; full boost later gives 2000.
        turn(R.id.equalizer_boost, false);
        assertEquals(0.5f, helper.getLoudnessEnhancer(), 0.001f);
        assertEquals(1000f, effect(LoudnessEnhancer.class).getTargetGain(), 0.1f);

        ViewGroup row = view(R.id.volume_group_container);
        // The third volume preset sets volume to about 0.6 and clears the boost; the idle lets the
        // volume change settle before the asserts.
        tap(row.getChildAt(2));
        idle(500);
        assertEquals(0.6f, helper.getVolume(), 0.05f);
        assertEquals(0f, helper.getLoudnessEnhancer(), 0f);
        assertTrue(row.getChildAt(2).isSelected());

        // The loudest preset asks first. Cancel keeps the volume and the selected preset; OK sets
        // volume and boost to 1, selects that preset and clears the first-click flag.
        tap(row.getChildAt(4));
        tap(dialogView(MaxVolumeDialog.class, R.id.dialog_button_cancel));
        assertEquals(0.6f, helper.getVolume(), 0.05f);
        assertTrue(row.getChildAt(2).isSelected());
        tap(row.getChildAt(4));
        tap(dialogView(MaxVolumeDialog.class, R.id.dialog_button_ok));
        idle(500);
        assertEquals(1f, helper.getVolume(), 0f);
        assertEquals(1f, helper.getLoudnessEnhancer(), 0f);
        assertTrue(row.getChildAt(4).isSelected());
        assertFalse(Preferences.getInstance().isFirstClickMaxVolume());
    }

    @Test
    public void aTabMakesItsPageListenAndIsKeptForTheNextStart() {
        tap(R.id.equalizer_toggle_switch);
        // The recording permission is granted before the visualizer toggle is tapped; then music
        // is marked active and PlayerState refreshed, so the visualizer effect is running before
        // its static instance is read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(R.id.sliding_visualizer);
        shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        PlayerState.refresh(activity);
        Visualizer visualizer = ReflectionHelpers.getStaticField(VisualizerEffect.class, "visualizer");
        ShadowVisualizer capture = Shadow.extract(visualizer);
        // The shadow's source fills every FFT byte with 40, a non-zero spectrum, so each triggered
        // capture gives a positive level.
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                Arrays.fill(fft, (byte) 40);
                return 0;
            }
        });

        selectTab(1);
        // With the VOL page showing, only its visualizer takes the level, and no interval ad
        // request has been counted yet.
        capture.triggerDataCapture();
        assertTrue(level(R.id.volume_visualizer_left) > 0);
        assertEquals(0f, level(R.id.equalizer_visualizer_left), 0f);
        assertEquals(0, IntervalAdShower.getIntervalCount());

        // Going back to the EQ page moves the level to its visualizer and counts one interval ad
        // request.
        selectTab(0);
        capture.triggerDataCapture();
        assertTrue(level(R.id.equalizer_visualizer_right) > 0);
        assertEquals(1, IntervalAdShower.getIntervalCount());

        selectTab(1);
        // The tab last selected is stored, and the rebuilt activity opens its pager on that tab.
        assertEquals(1, Preferences.getInstance().getEqLastTab());
        start();
        assertEquals(1, ((ViewPager) view(R.id.main_pager)).getCurrentItem());
    }

    @Test
    public void theEditDialogCapsRenamesAndDeletes() {
        tap(R.id.equalizer_toggle_switch);
        drag(band(1), true);
        tap(R.id.equalizer_effect_icon);
        enterName(null);
        openPopup().getChildAt(0).performLongClick();
        idle(100);
        // Ninety characters typed into the name field are cut to 80, and a tip toast is shown.
        char[] longName = new char[90];
        Arrays.fill(longName, 'a');
        EditText name = dialogView(SavePresetDialog.class, R.id.dialog_edittext);
        name.setText(new String(longName));
        assertEquals(80, name.length());
        assertToast(R.string.preset_input_max_tips);
        // Renaming goes through the same button as saving; the main screen shows the new name at
        // once.
        enterName("Warm");
        assertEquals("Warm", text(R.id.equalizer_effect_name));
        assertToast(R.string.zenlelor_edit_rename_success);

        openPopup().getChildAt(0).performLongClick();
        idle(100);
        // Delete asks for confirmation in an AlertDialog; after confirming, Warm is gone and the
        // screen shows Custom with the save icon selected.
        tap(dialogView(SavePresetDialog.class, R.id.dialog_button_delete));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(helper.hasEffectNamed("Warm"));
        assertToast(R.string.reset_success);
        assertEquals(activity.getString(R.string.effect_custom), text(R.id.equalizer_effect_name));
        assertTrue(view(R.id.equalizer_effect_icon).isSelected());
    }

    @Test
    public void theFirstFullBoostAtFullVolumeHoldsTheBoostUntilOk() {
        tap(R.id.equalizer_toggle_switch);
        selectTab(1);
        ViewGroup row = view(R.id.volume_group_container);
        // The fourth preset sets a volume and boost that the row then recognises as that preset.
        tap(row.getChildAt(3));
        idle(500);
        // The page selects the preset that volume and boost match, on every change but its own.
        assertTrue(row.getChildAt(3).isSelected());
        // The first quarter turn moves boost away from the preset, so no preset is selected; the
        // second turn would reach full boost, so it opens the max-volume dialog and boost holds at
        // 0.5 until OK.
        turn(R.id.equalizer_boost, false);
        assertNull(dialog(MaxVolumeDialog.class));
        assertFalse(row.getChildAt(3).isSelected());
        turn(R.id.equalizer_boost, false);
        assertEquals(0.5f, helper.getLoudnessEnhancer(), 0.001f);

        tap(dialogView(MaxVolumeDialog.class, R.id.dialog_button_ok));
        // OK applies full boost, a target gain of 2000, and the row now matches its loudest
        // preset.
        assertEquals(1f, helper.getLoudnessEnhancer(), 0f);
        assertEquals(2000f, effect(LoudnessEnhancer.class).getTargetGain(), 0.1f);
        assertTrue(row.getChildAt(4).isSelected());
        assertFalse(Preferences.getInstance().isFirstClickMaxVolume());
    }

    @Test
    public void turningTheScreenRebuildsThePagesInTheirState() {
        tap(R.id.equalizer_toggle_switch);
        drag(band(1), true);
        View portraitDial = view(R.id.equalizer_boost);
        // Adding the land qualifier and driving a configuration change rebuilds the views, so the
        // knob is a new instance; the selection, the enabled knobs and band 1's progress of 100
        // from the earlier drag come back.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle(100);
        assertNotSame(portraitDial, view(R.id.equalizer_boost));
        assertTrue(view(R.id.equalizer_effect_icon).isSelected());
        assertTrue(view(R.id.equalizer_bass).isEnabled());
        assertEquals(100, band(1).getProgress());
    }

    @Test
    public void theFirstStartDefaultsOfTheAppsServiceShowOnTheEqPage() {
        // The service the activity started is built from its own intent; its first-start defaults
        // turn the equalizer on, and the EQ page follows.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(EqualizerService.class, started).create();
        assertTrue(helper.isEqualizerEnabled());
        assertTrue(view(R.id.equalizer_toggle_switch).isSelected());
        assertTrue(view(R.id.equalizer_bass).isEnabled());
    }
}
