/*
 * Each ad shower is driven through AdManager.showInterstitial, or its own show call, under
 * Robolectric, and the test checks what it does when nothing can be displayed: which callback runs
 * and how often, whether the host activity finishes, and the interval shower's shared static
 * counter. All callbacks report into one AtomicInteger, so the asserted counts are callback runs.
 * The two gift tests differ only in whether a gift file exists in the app's files directory, which
 * decides if DefaultAdShower closes at once or opens GiftDisplayActivity.
 */
package app.ads.shower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ijoysoft.appwall.display.GiftDisplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.manager.AdManager;

/** The ad showers as the app runs them, with no ad loaded. */
@RunWith(RobolectricTestRunner.class)
public class AdShowersTest {
    /**
     * JUnit builds a new instance for each test, so every test starts counting from zero.
     */
    private final AtomicInteger calls = new AtomicInteger();
    /**
     * Bound once, so every shower built in a test reports into the same counter.
     */
    private final Runnable callback = calls::incrementAndGet;
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity to resumed, so the showers act on a live activity whose
        // isFinishing state can change.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void timedShowerFinishesAndRunsCallbackAtOnce() {
        // The timed shower completes synchronously: by the time showInterstitial returns, the
        // callback has run once and setFinishActivity(true) has finished the activity.
        AdManager.getInstance().showInterstitial("ADMOB_INTERSTITIAL_MAIN",
                new TimedAdShower(activity).setFinishActivity(true).setOnFinished(callback));
        assertEquals(1, calls.get());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void intervalShowerCountsRequestsAndClosesEachTime() {
        // The counter is static and outlives earlier tests, so it is zeroed first or the expected
        // count of 2 would drift.
        IntervalAdShower.resetCounter();
        for (int i = 0; i < 2; i++) {
            // With a minimum of 0 and a maximum of 5, each of the two requests bumps the counter
            // and closes at once, so the counter and the callback both reach 2; no finish was
            // asked, so the activity stays open.
            AdManager.getInstance().showInterstitial("ADMOB_INTERSTITIAL_FEATURES",
                    new IntervalAdShower(activity, "equalizer").withOnCloseCallback(callback).setMinCount(0).setMaxCount(5));
        }
        assertEquals(2, IntervalAdShower.getIntervalCount());
        assertEquals(2, calls.get());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitShowerRunsOnDoneWithAndWithoutNetwork() {
        // Retry and exit are both off, so the shower only reports through onDone, and the same
        // instance is shown twice.
        ExitAdShower shower = new ExitAdShower(activity).setRetry(false).setExitEnabled(false).setOnDone(callback);
        AdManager.getInstance().showInterstitial("ADMOB_INTERSTITIAL_EXIT", shower);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network sends the second show down the offline path, which must still run
        // onDone, for two runs in all.
        shadowOf(cm).setActiveNetworkInfo(null);
        AdManager.getInstance().showInterstitial("ADMOB_INTERSTITIAL_EXIT", shower);
        assertEquals(2, calls.get());
    }

    @Test
    public void defaultShowerWithoutGiftClosesAtOnce() {
        // No gift file has been written, so no activity is started and the close callback runs
        // straight away.
        new DefaultAdShower(activity).setOnCloseCallback(callback).show(null, true);
        assertEquals(1, calls.get());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void defaultShowerShowsStoredGiftAndClosesWithIt() throws IOException {
        // A single stored gift entry is enough to make the shower open the gift screen instead of
        // closing.
        writeStore("[{\"packageName\":\"com.example.gift\",\"title\":\"Gift One\"}]");
        new DefaultAdShower(activity).setOnCloseCallback(callback).show(null, true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftDisplayActivity.class.getName(), intent.getComponent().getClassName());
        // The close callback waits for the gift screen, so nothing has run yet.
        assertEquals(0, calls.get());

        // The gift screen is built from the very intent the shower started, then finished and
        // destroyed; only after destroy has the callback run once.
        ActivityController<GiftDisplayActivity> display = Robolectric.buildActivity(GiftDisplayActivity.class, intent).setup();
        display.get().finish();
        display.destroy();
        assertEquals(1, calls.get());
    }

    /** Writes the local gift store that the app-wall stand-ins read. */
    public static void writeStore(String json) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The file is written as gift_store.json in the app's files directory and replaces any
        // earlier content; UTF-8 keeps non-ASCII titles intact.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "gift_store.json"))) {
            out.write(json.getBytes("UTF-8"));
        }
    }
}
