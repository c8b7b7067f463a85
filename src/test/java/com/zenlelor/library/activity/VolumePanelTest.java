/*
 * Robolectric tests of the floating volume panel, which sets the music stream volume and a
 * loudness boost stored in EqualizerPreferences. Each test opens the panel as a user would: a
 * volume-down key on the screen from ThemeScreenTest.open, then the started intent is built into
 * ActivityVolumeDialog. setUp resets the statics and sets volume 6 and boost 0.3, so every test
 * starts from known values. Small helpers make key and touch events and advance the main looper
 * clock. The tests cover the bars, the mute icons, the keys, the five-second idle close, closing
 * on rotation or on an outside tap, and the back key.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.equalizer.helper.EqualizerPreferences;
import music.audio.effect.equalizer.R;
import util.AppState;

@RunWith(RobolectricTestRunner.class)
public class VolumePanelTest {
    private AudioManager audio;

    @Before
    public void setUp() {
        ThemeScreenTest.newProcess();
        AppState.getInstance().setPrivacyAccepted(true);
        audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The key that opens the panel also lowers this by one, which is why the panel first shows
        // 5, not 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        EqualizerPreferences.setLoudness(0.3f);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static KeyEvent key(int code) {
        // Only ACTION_DOWN events are made here; the back-key test builds its own ACTION_UP.
        return new KeyEvent(KeyEvent.ACTION_DOWN, code);
    }

    /** A volume key on a screen opens the panel, as the user opens it. */
    private static ActivityController<ActivityVolumeDialog> open() throws Exception {
        ThemeScreenTest.open().get().dispatchKeyEvent(key(KeyEvent.KEYCODE_VOLUME_DOWN));
        // The showing flag is already set when the key returns, before the panel activity is even
        // built.
        assertTrue(ActivityVolumeDialog.isShowing());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityVolumeDialog.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityVolumeDialog.class, intent).setup();
    }

    private static String text(ActivityVolumeDialog panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Sends a down and an up at the same x with no moves in between, at the bar's vertical middle,
     * so the bar takes its value from where it was touched.
     */
    private static void drag(View bar, float x) {
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
    }

    @Test
    public void panelSetsVolumeAndBoostByBarsIconsAndKeys() throws Exception {
        ActivityVolumeDialog panel = open().get();
        idle(200);
        assertTrue(panel.getWindow().isFloating());
        // The panel is a floating window 90% of the display wide that dims what is behind it by
        // half.
        assertEquals((int) (RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels * 0.9f),
                panel.getWindow().getAttributes().width);
        assertEquals(0.5f, panel.getWindow().getAttributes().dimAmount, 0f);
        assertEquals("5", text(panel, R.id.volume_progress));
        assertEquals("30%", text(panel, R.id.boost_progress));

        View volumeBar = panel.findViewById(R.id.volume_seekbar);
        // Touching at the far right sets the maximum stream volume, 15 here. Touching the middle
        // of the boost bar gives 0.5, shown as 50%.
        drag(volumeBar, volumeBar.getWidth());
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("15", text(panel, R.id.volume_progress));
        View boostBar = panel.findViewById(R.id.boost_seekbar);
        drag(boostBar, boostBar.getWidth() / 2f);
        idle(200);
        assertEquals(0.5f, EqualizerPreferences.getLoudness(), 0f);
        assertEquals("50%", text(panel, R.id.boost_progress));

        View volumeIcon = panel.findViewById(R.id.volume_icon);
        volumeIcon.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("0", text(panel, R.id.volume_progress));
        assertTrue(volumeIcon.isSelected());
        // The second tap brings back the value from before muting, 15, and the boost icon likewise
        // returns the boost to 50%.
        volumeIcon.performClick();
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(volumeIcon.isSelected());
        View boostIcon = panel.findViewById(R.id.boost_icon);
        boostIcon.performClick();
        idle(200);
        assertEquals("0%", text(panel, R.id.boost_progress));
        assertTrue(boostIcon.isSelected());
        boostIcon.performClick();
        idle(200);
        assertEquals("50%", text(panel, R.id.boost_progress));
        assertFalse(boostIcon.isSelected());

        // The panel consumes volume keys itself: 15 drops to 14 and no second panel is started.
        assertTrue(panel.dispatchKeyEvent(key(KeyEvent.KEYCODE_VOLUME_DOWN)));
        idle(200);
        assertEquals("14", text(panel, R.id.volume_progress));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void panelClosesAfterFiveIdleSecondsEachInputRestartingTheWait() throws Exception {
        ActivityController<ActivityVolumeDialog> controller = open();
        ActivityVolumeDialog panel = controller.get();
        // Timing: 4000 ms, a key, 4000 ms, a tap, then 4500 ms makes 12.5 s since opening with the
        // panel still open, because each input restarts the 5 s wait. Another 600 ms puts the tap
        // 5100 ms back, and the panel finishes.
        idle(4000);
        panel.dispatchKeyEvent(key(KeyEvent.KEYCODE_VOLUME_UP));
        idle(4000);
        panel.findViewById(R.id.volume_icon).performClick();
        idle(4500);
        assertFalse(panel.isFinishing());
        idle(600);
        assertTrue(panel.isFinishing());
        // The flag is checked only after the full teardown, from pause through destroy.
        controller.pause().stop().destroy();
        assertFalse(ActivityVolumeDialog.isShowing());
    }

    @Test
    public void panelClosesOnRotationAndOnTapAboveItsContentOnly() throws Exception {
        ActivityController<ActivityVolumeDialog> controller = open();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertFalse(ActivityVolumeDialog.isShowing());

        ActivityVolumeDialog panel = open().get();
        int[] content = new int[2];
        // content holds the content view's left and top in window coordinates. A touch 5 px below
        // its top lands inside the content, while half its top lands above it.
        panel.getContentView().getLocationInWindow(content);
        View window = panel.getWindow().getDecorView();
        touch(window, MotionEvent.ACTION_DOWN, 20, content[1] + 5);
        touch(window, MotionEvent.ACTION_UP, 20, content[1] + 5);
        assertFalse(panel.isFinishing());
        touch(window, MotionEvent.ACTION_DOWN, 20, content[1] / 2f);
        touch(window, MotionEvent.ACTION_UP, 20, content[1] / 2f);
        assertTrue(panel.isFinishing());
    }

    @Test
    public void panelFixesNoOrientationAndBackClosesItWhileOtherKeysPass() throws Exception {
        Activity screen = ThemeScreenTest.open().get();
        // The theme screen is locked to portrait, yet the panel opened from it requests no
        // orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        ActivityVolumeDialog.show(screen);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityVolumeDialog panel = Robolectric.buildActivity(ActivityVolumeDialog.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, panel.getRequestedOrientation());
        // A key the panel does not handle returns false, so it goes on to others, and it leaves
        // the panel open. Back needs both a down and an up to close the panel.
        assertFalse(panel.dispatchKeyEvent(key(KeyEvent.KEYCODE_A)));
        assertFalse(panel.isFinishing());
        panel.dispatchKeyEvent(key(KeyEvent.KEYCODE_BACK));
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(panel.isFinishing());
    }
}
