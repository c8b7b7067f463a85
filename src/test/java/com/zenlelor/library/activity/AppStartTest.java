/*
 * Robolectric tests of the launch path: the manifest's launcher intent opens the welcome screen,
 * which after a delay starts the next screen. start builds the activity the intent names, advances
 * the main looper 2 seconds, and follows at most one started screen. The tests cover the first and
 * second launch with the privacy flag, the "start_for_provider" extra, leaving the splash early,
 * and a screen opened before the privacy step.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;

import com.zenlelor.library.activity.base.MyApplication;

import util.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.equalizer.fragment.PlayerControlFragment;
import music.audio.effect.equalizer.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The launcher intent of the manifest, as Android builds it. */
    static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity declared in the manifest,
        // so the test follows whatever the manifest names.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Starts the launcher activity and follows the started screens until the splash has passed. */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(launcher, intent).setup().get();
        // Two seconds of looper time lets the splash's delayed start fire; if nothing was started,
        // the welcome screen itself is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return welcome;
        }
        Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Only one hop is followed; a screen that starts another right away is returned without
        // following it.
        return Robolectric.buildActivity(nextClass, next).setup().get();
    }

    @Test
    public void startsFromLauncher() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent intent = launcherIntent();
        assertEquals(ActivityWelcome.class.getName(), intent.getComponent().getClassName());
        Activity screen = start(intent);
        assertTrue(screen instanceof EqualizerActivity);
        TabLayout tabs = screen.findViewById(R.id.equalizer_tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("EQ", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("VOL", String.valueOf(tabs.getTabAt(1).getText()));
        DrawerLayout drawer = screen.findViewById(R.id.main_drawer_layout);
        assertNotNull(drawer);
        assertTrue(((EqualizerActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.main_bottom_container) instanceof PlayerControlFragment);
        // Prints the screen and selected tab to the test output; it asserts nothing.
        System.out.println("Showing: " + screen.getClass().getSimpleName() + ", tab "
                + tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
    }

    @Test
    public void secondLaunchSkipsPrivacyStepAndProviderLaunchEndsAtOnce() throws Exception {
        // The first launch goes through the privacy step and records it; the second start then
        // lands directly on the main screen.
        assertFalse(AppState.getInstance().isPrivacyAccepted());
        start(launcherIntent());
        assertTrue(AppState.getInstance().isPrivacyAccepted());
        assertTrue(start(launcherIntent()) instanceof EqualizerActivity);

        Intent provider = launcherIntent().putExtra("start_for_provider", true);
        // With the provider extra, the welcome screen finishes while it is set up and starts
        // nothing even after the delay.
        Activity welcome = Robolectric.buildActivity(ActivityWelcome.class, provider).setup().get();
        assertTrue(welcome.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void splashLeftBeforeItsDelayGoesNowhere() {
        ActivityController<ActivityWelcome> welcome = Robolectric.buildActivity(ActivityWelcome.class, launcherIntent()).setup();
        // Leaving the splash and destroying it before 2 s have passed means the delayed start
        // never happens.
        welcome.get().onBackPressed();
        welcome.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void screenBeforePrivacyStepGoesToWelcome() {
        // create() alone is enough: with the privacy step not done, the settings screen finishes
        // at once and starts the welcome screen.
        Activity setting = Robolectric.buildActivity(ActivitySetting.class).create().get();
        assertTrue(setting.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityWelcome.class.getName(), next.getComponent().getClassName());
    }
}
