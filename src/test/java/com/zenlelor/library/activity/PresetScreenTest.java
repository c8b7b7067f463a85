/*
 * Robolectric tests for the preset list screen, opened through ActivityPreset.start, which may
 * resolve to the pad class. They check the order of the list, the accent color on the current
 * preset, tap-to-apply, the edit dialog's rename and delete rules, and a drag reorder that
 * survives reopening. Each test clears the EqualizerDataHelper singleton, so presets saved by
 * earlier tests do not carry over. settle() is public and static, so other screen tests use it to
 * wait for background loads.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ijoysoft.equalizer.entity.Effect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.dialog.SavePresetDialog;
import app.equalizer.helper.EqualizerDataHelper;
import app.equalizer.helper.EqualizerPreferences;
import com.zenlelor.library.activity.ipad.ActivityPresetIpad;
import app.theme.ThemeApplier;
import music.audio.effect.equalizer.R;
import task.BackgroundExecutor;
import util.AppState;

@RunWith(RobolectricTestRunner.class)
public class PresetScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private EqualizerDataHelper helper;
    private RecyclerView list;

    @Before
    public void acceptPrivacyAndStartAfresh() {
        AppState.getInstance().setPrivacyAccepted(true);
        // Clearing the static instance makes getInstance build a new helper that reads the stored
        // effects again.
        ReflectionHelpers.setStaticField(EqualizerDataHelper.class, "instance", null);
        helper = EqualizerDataHelper.getInstance();
    }

    /** Saves presets named P1..Pn from the custom effect; the last one saved is current. */
    private void save(int count) {
        for (int i = 1; i <= count; i++) {
            // Every new preset starts from the first entry of the effect list, and the name is its
            // only change.
            Effect effect = helper.getEffectList().get(0).copy();
            effect.setName("P" + i);
            // Each preset added becomes the current one, so after save(3) the current preset is
            // P3.
            helper.addEqualizer(effect);
        }
    }

    /** Lets the background load and the main thread finish what they were given. */
    public static void settle() throws InterruptedException {
        // Each round queues a marker task and waits up to 5 s for it to run, then runs the main
        // looper for 500 ms. A second round catches work queued by the first round's main-thread
        // callbacks.
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            BackgroundExecutor.execute(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Opens the screen the way the app does, through ActivityPreset.start. */
    private Activity open() throws Exception {
        ActivityPreset.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        list = screen.findViewById(R.id.recyclerView);
        settle();
        return screen;
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private TextView name(int position) {
        return row(position).findViewById(R.id.preset_item_name);
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling first binds the row, since findViewHolderForAdapterPosition gives null for
            // rows that are not laid out.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            names.add(name(i).getText().toString());
        }
        return names;
    }

    @Test
    public void listsPresetsScrollsToCurrentAndTapApplies() throws Exception {
        // Twelve presets leave P12 current at index 11. The list is scrolled to it, so that row is
        // bound and is the only one drawn in the accent color.
        save(12);
        open();
        int accent = ThemeApplier.getInstance().getTheme().getAccentColor();
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("P12", name(11).getText().toString());
        assertEquals(accent, name(11).getCurrentTextColor());
        assertTrue(accent != name(10).getCurrentTextColor());

        // Tapping P11 makes it current and moves the accent color from row 11 to row 10.
        row(10).performClick();
        settle();
        assertEquals("P11", helper.getCurrentEffect().getName());
        assertEquals(accent, name(10).getCurrentTextColor());
        assertTrue(accent != name(11).getCurrentTextColor());
    }

    /** Taps the edit icon of a row, and gives the dialog's view once it shows. */
    private View edit(Activity screen, int position) {
        row(position).findViewById(R.id.preset_item_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looks for a SavePresetDialog that is showing and returns the root of its view; it fails
        // with AssertionError if none is found.
        for (Fragment fragment : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SavePresetDialog && ((SavePresetDialog) fragment).getDialog().isShowing()) {
                return ((SavePresetDialog) fragment).getDialog().findViewById(R.id.dialog_edittext).getRootView();
            }
        }
        throw new AssertionError("no SavePresetDialog");
    }

    private void rename(View dialog, String text) throws Exception {
        ((EditText) dialog.findViewById(R.id.dialog_edittext)).setText(text);
        dialog.findViewById(R.id.dialog_button_rename).performClick();
        settle();
    }

    /** On a tablet, through the pad variant; a built-in preset (stored before) cannot be deleted. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void editRenamesRefusesEmptyOrTakenNamesAndDeletes() throws Exception {
        // The stored list holds Custom (type 1) and Rock (type 0), and the helper is rebuilt to
        // read it. Only Rock appears in the list, so the rows are Rock, P1, P2, P3.
        EqualizerPreferences.setEffects("[{id:0,type:1,name:Custom,levels:[]},{id:1,type:0,name:Rock,levels:[300]}]");
        ReflectionHelpers.setStaticField(EqualizerDataHelper.class, "instance", null);
        helper = EqualizerDataHelper.getInstance();
        save(3);
        Activity screen = open();
        assertTrue(screen instanceof ActivityPresetIpad);
        View builtIn = edit(screen, 0);
        // The built-in Rock preset in row 0 gets no delete button.
        assertEquals(View.GONE, builtIn.findViewById(R.id.dialog_button_delete).getVisibility());
        builtIn.findViewById(R.id.dialog_button_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View dialog = edit(screen, 2);
        assertEquals("P2", ((EditText) dialog.findViewById(R.id.dialog_edittext)).getText().toString());
        // A blank name and the taken name P3 are each refused with a toast, and the dialog stays
        // attached. The free name Live closes the dialog and renames row 2.
        rename(dialog, " ");
        assertEquals(app.getString(R.string.zenlelor_edit_input_error), ShadowToast.getTextOfLatestToast());
        rename(dialog, "P3");
        assertEquals(app.getString(R.string.name_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAttachedToWindow());
        rename(dialog, "Live");
        assertFalse(dialog.isAttachedToWindow());
        assertEquals("Live", name(2).getText().toString());

        // Delete asks for confirmation; after yes, the list becomes Rock, P1, P3.
        edit(screen, 2).findViewById(R.id.dialog_button_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Arrays.asList("Rock", "P1", "P3"), shownNames());
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same for each event, and each event is recycled once
        // the list has handled it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void draggingTheHandleReordersAndTheOrderIsKept() throws Exception {
        save(3);
        open();
        View first = row(0);
        View handle = first.findViewById(R.id.preset_item_menu);
        // The touch lands on the middle of the first row's handle.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // An alpha of 0.6 on press shows that the row was picked up for dragging.
        assertEquals(0.6f, first.getAlpha(), 0.01f);
        // Six moves of a quarter row each carry the finger 1.5 rows down, and it is lifted there,
        // so P1 lands below P2.
        for (int step = 1; step <= 6; step++) {
            touch(MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() / 4f);
        }
        touch(MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f);
        // A second of idling lets the drop finish and the row's alpha return to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, first.getAlpha(), 0.01f);

        // Reopening reads the stored order, which proves the new order was saved: P2, P1, P3.
        open();
        assertEquals(Arrays.asList("P2", "P1", "P3"), shownNames());
    }
}
