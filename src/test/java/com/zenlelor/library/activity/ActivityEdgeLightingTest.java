/*
 * Robolectric tests that drive the edge-lighting settings screen and check that each control
 * changes both the stored Preferences and the overlay view that the app's activities show. The
 * static helpers fake music playback through the shadow AudioManager, read private view fields by
 * reflection, open the screen fully set up, and send a touch at a fraction of a bar's width. The
 * overlay state is read from the private fields "colors", "speed", "radius" and "clockwise", so
 * renaming any of them breaks these tests. setUp marks the privacy step accepted before every test
 * so screens open directly.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelor.library.activity.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.equalizer.helper.PlayerState;
import app.util.Preferences;
import music.audio.effect.equalizer.R;
import util.AppState;
import util.DpUtil;

@RunWith(RobolectricTestRunner.class)
public class ActivityEdgeLightingTest {
    /**
     * ARGB values the overlay holds while the user's own colours are chosen, in list order; the
     * add-colour test types the first of them as its new colour.
     */
    private static final int[] OWN_COLORS = {0xFFFF1744, 0xFFFFEA00, 0xFF00E676, 0xFF2979FF};

    @Before
    public void setUp() {
        // Without the accepted flag a screen finishes and starts the welcome screen (AppStartTest
        // checks this), so none of the screens below would stay open.
        AppState.getInstance().setPrivacyAccepted(true);
    }

    /** Music starts or stops on the device, and the app reads it as it does. */
    static void play(boolean playing) {
        // Setting the shadow's music flag alone is not enough; PlayerState.refresh is called right
        // after so the visibility checks that follow each play call see the new state.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(playing);
        PlayerState.refresh(app);
    }

    static Object field(Object view, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException; setAccessible lets private fields be read.
        Field field = view.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    private static ActivityEdgeLighting open() {
        // setup() runs create, start, post-create, resume and visible, so the returned activity
        // has its views attached and listeners set.
        return Robolectric.buildActivity(ActivityEdgeLighting.class).setup().get();
    }

    private static int visibility(BaseActivity screen) {
        return screen.getEdgeLightingView().getVisibility();
    }

    /**
     * Both events share one timestamp and sit at y = 5, so the bar sees an instant tap at x =
     * width × fraction; a fraction above 1 lands past the right edge, which the radius test uses
     * to reach the bar's maximum.
     */
    private static void tap(View bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        float x = bar.getWidth() * fraction;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void lightingSwitchShowsTheOverlayOnTheAppsScreensWhileMusicPlays() {
        // The switch starts on, and the edge screen shows the overlay even though no music has
        // been started yet.
        ActivityEdgeLighting edge = open();
        SwitchCompat lightingSwitch = edge.findViewById(R.id.edge_lighting_switch);
        assertTrue(lightingSwitch.isChecked());
        assertEquals(View.VISIBLE, visibility(edge));
        // Any other screen shows the overlay only while music plays: GONE at first, VISIBLE after
        // play(true), GONE again after play(false).
        BaseActivity theme = Robolectric.buildActivity(ActivityTheme.class).setup().get();
        assertEquals(View.GONE, visibility(theme));
        play(true);
        assertEquals(View.VISIBLE, visibility(theme));
        play(false);
        assertEquals(View.GONE, visibility(theme));

        // Turning the switch off stores the flag and hides the overlay everywhere, even with music
        // playing and on a screen opened afterwards.
        lightingSwitch.performClick();
        assertFalse(Preferences.getInstance().isLightingEnabled());
        assertEquals(View.GONE, visibility(edge));
        play(true);
        assertEquals(View.GONE, visibility(theme));
        assertEquals(View.GONE, visibility(Robolectric.buildActivity(ActivitySetting.class).setup().get()));
    }

    @Test
    public void turningLightingOnWithoutTheOverlayPermissionAsksForIt() {
        // With the overlay permission refused, the first click turns lighting off, which needs no
        // permission, so no dialog is shown yet.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityEdgeLighting edge = open();
        SwitchCompat lightingSwitch = edge.findViewById(R.id.edge_lighting_switch);
        lightingSwitch.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The second click tries to turn lighting back on and, lacking the permission, shows the
        // tip dialog instead.
        lightingSwitch.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(edge.getString(R.string.float_window_permission_tip), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the overlay-permission settings page and closes the dialog;
        // the looper is idled so posted work runs before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(edge).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());

        // Once permission is granted, off then on again stores lighting as enabled, and the latest
        // dialog is still the earlier one, so no new dialog was made.
        ShadowSettings.setCanDrawOverlays(true);
        lightingSwitch.performClick();
        lightingSwitch.performClick();
        assertTrue(Preferences.getInstance().isLightingEnabled());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void presetChosenOnTheScreenLightsTheOverlayAndTheDrawerPreview() throws Exception {
        ActivityEdgeLighting edge = open();
        assertArrayEquals(OWN_COLORS, (int[]) field(edge.getEdgeLightingView(), "colors"));
        GridLayout presets = edge.findViewById(R.id.edge_preset_group);
        // 16 presets in the grid; the child index counts across all pages.
        assertEquals(16, presets.getChildCount());
        presets.getChildAt(9).performClick();

        // Position 9 is the second preset of the second page.
        int[] chosen = {0xFF00C853, 0xFFFFD600};
        assertArrayEquals(chosen, (int[]) field(edge.getEdgeLightingView(), "colors"));
        assertTrue(presets.getChildAt(9).isSelected());
        assertFalse(edge.findViewById(R.id.edge_own_colors).isSelected());
        // A screen opened after the choice reads the stored preset, so its overlay and the
        // drawer's color_preView both carry the same two colours.
        EqualizerActivity main = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        assertArrayEquals(chosen, (int[]) field(main.getEdgeLightingView(), "colors"));
        // settle runs only before the drawer preview check; the overlay check above passes without
        // it.
        PresetScreenTest.settle();
        assertArrayEquals(chosen, (int[]) field(main.findViewById(R.id.color_preView), "colors"));

        // Going back to own colours on the edge screen also changes the overlay of the already
        // open main screen, so the change reaches live activities and not only new ones.
        edge.findViewById(R.id.edge_own_colors).performClick();
        assertArrayEquals(OWN_COLORS, (int[]) field(main.getEdgeLightingView(), "colors"));
    }

    @Test
    public void addedColourJoinsTheUsersColoursUnderTheNextNameAndIsRenamedByItsId() throws Exception {
        ActivityEdgeLighting edge = open();
        LinearLayout colors = edge.findViewById(R.id.edge_color_group);
        // Four user colours at the start, one per value in OWN_COLORS.
        assertEquals(4, colors.getChildCount());
        // The add button shows the picker as a fragment tagged "ColorPickerDialog"; dialogView
        // then reaches its views.
        edge.findViewById(R.id.edge_color_add).performClick();
        View picker = dialogView(edge, "ColorPickerDialog");
        EditText hex = picker.findViewById(R.id.cpv_hex);
        hex.requestFocus();
        // The same colour as "Color 1".
        hex.setText("FFFF1744");
        picker.findViewById(R.id.dialog_button_select).performClick();

        // A colour equal to an existing one is still added, under the next number, "Color 5", and
        // appended as the fifth overlay colour.
        assertEquals(5, colors.getChildCount());
        assertEquals("Color 5", ((TextView) colors.getChildAt(4)).getText().toString());
        int[] lit = (int[]) field(edge.getEdgeLightingView(), "colors");
        assertEquals(5, lit.length);
        assertEquals(0xFFFF1744, lit[4]);

        colors.getChildAt(4).performClick();
        View rename = dialogView(edge, "RenameDialog");
        EditText name = rename.findViewById(R.id.dialog_edittext);
        // A name of only a space is rejected with the input error toast, so blank names count as
        // empty.
        name.setText(" ");
        rename.findViewById(R.id.dialog_button_rename).performClick();
        assertEquals(edge.getString(R.string.zenlelor_edit_input_error), ShadowToast.getTextOfLatestToast());
        // The name of another colour is rejected as already existing.
        name.setText("Color 2");
        rename.findViewById(R.id.dialog_button_rename).performClick();
        assertEquals(edge.getString(R.string.name_exist), ShadowToast.getTextOfLatestToast());
        name.setText("Sunset");
        rename.findViewById(R.id.dialog_button_rename).performClick();
        PresetScreenTest.settle();

        // "Color 1" keeps its name although it has the same value as the renamed colour, so the
        // rename goes by the item's id and not by its colour.
        assertEquals("Color 1", ((TextView) colors.getChildAt(0)).getText().toString());
        assertEquals("Sunset", ((TextView) colors.getChildAt(4)).getText().toString());
    }

    private static View dialogView(ActivityEdgeLighting edge, String tag) {
        // executePendingTransactions commits a just-shown dialog so it can be found by tag and has
        // a view; if no fragment has the tag, findFragmentByTag gives null and getView throws
        // NullPointerException.
        edge.getSupportFragmentManager().executePendingTransactions();
        Fragment dialog = edge.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getView();
    }

    @Test
    public void shapeAndMotionRowsStoreTheirSettingsAndThePreviewFollows() throws Exception {
        ActivityEdgeLighting edge = open();
        View preview = edge.getEdgeLightingView();
        View speed = edge.findViewById(R.id.edge_speed);
        // The speed row's number reads 34 before any change.
        assertEquals("34", ((TextView) speed.findViewById(R.id.full_item_size)).getText().toString());
        // A tap at mid-bar stores a speed within 0.05 of 0.5, and the preview receives exactly the
        // stored value.
        tap(speed.findViewById(R.id.full_item_seekBar), 0.5f);
        float stored = Preferences.getInstance().getDegreesSpeed();
        assertEquals(0.5f, stored, 0.05f);
        assertEquals(stored, (float) field(preview, "speed"), 0f);

        View radius = edge.findViewById(R.id.edge_radius);
        // A tap at 1.5 × width clamps to the bar's top, so the stored radius is 40; the preview
        // gets dpToPx(40), so the stored value is in dp and the preview's in pixels.
        tap(radius.findViewById(R.id.full_item_seekBar), 1.5f);
        assertEquals(40f, Preferences.getInstance().getEdgeRadius(), 0f);
        assertEquals((float) DpUtil.dpToPx(edge, 40), (float) field(preview, "radius"), 0f);
        // Clicking the checkbox row, not the box itself, stores the unlink flag and changes the
        // row's label.
        radius.findViewById(R.id.full_item_checkbox_parent).performClick();
        assertTrue(Preferences.getInstance().isUnlinkRadius());
        assertEquals(edge.getString(R.string.edge_radius_unlink),
                ((TextView) radius.findViewById(R.id.full_item_checkbox_text)).getText().toString());

        // The preview starts anticlockwise; choosing clockwise stores isRotateOrientation as
        // false, the opposite sense of the preview's own clockwise field, and moves the selection
        // to the clockwise button.
        assertFalse((boolean) field(preview, "clockwise"));
        edge.findViewById(R.id.edge_orientation_clockwise).performClick();
        assertFalse(Preferences.getInstance().isRotateOrientation());
        assertTrue((boolean) field(preview, "clockwise"));
        assertTrue(edge.findViewById(R.id.edge_orientation_clockwise).isSelected());
        assertFalse(edge.findViewById(R.id.edge_orientation_anticlockwise).isSelected());

        // The allowed-apps row starts off; one click stores it on and selects the row.
        edge.findViewById(R.id.edge_allowed_apps).performClick();
        assertTrue(Preferences.getInstance().isAllowedApps());
        assertTrue(edge.findViewById(R.id.edge_allowed_apps).isSelected());
    }
}
