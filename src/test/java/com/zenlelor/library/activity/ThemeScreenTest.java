/*
 * Robolectric tests of the theme picker. Each test opens the screen through ActivityTheme.launch,
 * builds whichever activity class the started intent names, and idles the main looper until the
 * grid has items. Two helpers read the state back from the views: the adapter position of the only
 * cell with a visible check mark, and the toolbar title's text color. newProcess clears two static
 * fields so that a second open within one test starts as a fresh process would. VolumePanelTest
 * also calls newProcess and open.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import app.theme.ThemeApplier;
import app.util.Preferences;
import com.zenlelor.library.activity.ipad.ActivityThemeIpad;
import music.audio.effect.equalizer.R;
import util.AppState;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {

    /** Statics as a new process has them: the theme is read again from the stored skin, no panel shows. */
    static void newProcess() {
        // Both fields are written by name through reflection, so renaming either one in the app
        // makes these tests throw at run time rather than fail to compile.
        ReflectionHelpers.setStaticField(ThemeApplier.class, "instance", null);
        ReflectionHelpers.setStaticField(ActivityVolumeDialog.class, "showing", false);
    }

    @Before
    public void setUp() {
        newProcess();
        AppState.getInstance().setPrivacyAccepted(true);
    }

    /** Opens the theme screen as the drawer does, and waits for the grid to be filled. */
    static ActivityController<? extends ActivityTheme> open() throws Exception {
        ActivityTheme.launch(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends ActivityTheme> cls = (Class<? extends ActivityTheme>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends ActivityTheme> controller = Robolectric.buildActivity(cls, intent).setup();
        RecyclerView grid = controller.get().findViewById(R.id.recyclerview);
        // Waits at most 200 rounds of 10 ms of real time, about 2 s, and idles the main looper
        // each round so that results posted to it are delivered. If the grid is still empty after
        // that, the controller is returned anyway and the count assertions fail.
        for (int i = 0; i < 200 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    /**
     * Returns -1 when no cell shows its check, and a second visible check fails the assertion.
     * Only attached child views are looked at, so a checked cell scrolled out of the grid is not
     * seen.
     */
    static int checkedItem(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        int checked = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (item.findViewById(R.id.theme_check).getVisibility() == View.VISIBLE) {
                assertEquals(-1, checked);
                checked = grid.getChildAdapterPosition(item);
            }
        }
        return checked;
    }

    static int titleColor(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first TextView child is taken as the title, and the toolbar's other children are
            // skipped.
            if (toolbar.getChildAt(i) instanceof TextView) {
                return ((TextView) toolbar.getChildAt(i)).getCurrentTextColor();
            }
        }
        throw new AssertionError("no title");
    }

    @Test
    public void tapAppliesThemeEverywhereAndSecondStartKeepsIt() throws Exception {
        ActivityTheme screen = open().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        // On the default phone configuration there are 15 themes in 3 columns, the first one is
        // checked and the title is white.
        assertEquals(15, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(0, checkedItem(screen));
        assertEquals(0xffffffff, titleColor(screen));

        View fives = grid.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(R.drawable.theme_thumb_05, shadowOf(((ImageView) fives.findViewById(R.id.theme_image))
                .getDrawable()).getCreatedFromResId());
        fives.performClick();
        // Idling 200 ms of looper time lets the work posted by the tap run before its effects are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("theme_fives", Preferences.getInstance().getThemeSkin());
        assertEquals(4, checkedItem(screen));
        assertEquals(0xff1c1c1c, titleColor(screen));
        assertEquals(0xffeeeeee, ((ColorDrawable) screen.getContentView().getBackground()).getColor());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("action_update_notification", service.getAction());
        // Only the last broadcast is checked, so the widget update must be the final one the tap
        // sends.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent widget = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.appwidget.action.APPWIDGET_UPDATE", widget.getAction());
        assertTrue(widget.getBooleanExtra("effect_changed", false));

        screen.finish();
        // After the reset, the new screen can only learn the choice from what the tap stored, so
        // position 4 and the dark title must come back.
        newProcess();
        Activity again = open().get();
        assertEquals(4, checkedItem(again));
        assertEquals(0xff1c1c1c, titleColor(again));
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-large-land")
    public void tabletGetsPadScreenWithFiveColumnsInLandscapeAndThreeInPortrait() throws Exception {
        ActivityController<? extends ActivityTheme> controller = open();
        assertTrue(controller.get() instanceof ActivityThemeIpad);
        // This grid reference is kept across the configuration change and must show 3 columns
        // afterwards, so the existing grid's span count is expected to change.
        RecyclerView grid = controller.get().findViewById(R.id.recyclerview);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(0, checkedItem(controller.get()));
    }

    @Test
    @Config(qualifiers = "sw480dp-w800dp-h480dp-large-land")
    public void largeScreenInLandscapeGetsFourColumns() throws Exception {
        // With sw480dp large in landscape the grid gets 4 columns, between the phone's 3 and the
        // tablet's 5.
        ActivityController<? extends ActivityTheme> controller = open();
        RecyclerView grid = controller.get().findViewById(R.id.recyclerview);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }
}
