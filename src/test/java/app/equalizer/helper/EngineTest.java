/*
 * Every engine test is prepared here. Before each test the effect wrappers and the session manager
 * are released, the helper's static flags and the singletons are cleared by reflection, and a new
 * EqualizerDataHelper is taken before the test registers on the default EventBus. Subclasses read
 * posted events with last(), the held platform effects with effect(), and run posted work with
 * idle(); the bus registration is undone after each test so later tests collect no events from
 * this one.
 */
package app.equalizer.helper;

import android.media.audiofx.AudioEffect;
import android.util.SparseArray;

import com.ijoysoft.equalizer.service.EqualizerApplication;
import com.ijoysoft.equalizer.service.EqualizerEdgeService;
import com.ijoysoft.equalizer.service.EqualizerReceiver;
import com.ijoysoft.equalizer.service.EqualizerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.Preferences;
import audio.EffectSessionManager;
import effect.BassBoostEffect;
import effect.EqualizerEffect;
import effect.LoudnessEffect;
import effect.PresetEffect;
import effect.VirtualizerEffect;
import effect.VisualizerEffect;

/**
 * Base of the engine tests: the app's statics start afresh in each test (Robolectric keeps them
 * between tests), and every event posted is kept in order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EqualizerApplication.class)
public abstract class EngineTest {
    /**
     * Filled by onEvent in post order; a subclass may clear it so it only sees events posted after
     * that point.
     */
    protected final List<Object> events = new ArrayList<>();
    protected EqualizerDataHelper helper;

    @Before
    public void resetEngine() {
        // Each wrapper and the session manager are released so that no platform effect from an
        // earlier test is still held.
        EqualizerEffect.release();
        BassBoostEffect.release();
        VirtualizerEffect.release();
        LoudnessEffect.release();
        PresetEffect.release();
        VisualizerEffect.release();
        EffectSessionManager.release();
        // The fields are reset by name, so renaming one in EqualizerDataHelper makes
        // ReflectionHelpers throw here.
        for (String field : new String[]{"enabled", "initialized", "controlling", "serviceActive"}) {
            ReflectionHelpers.setStaticField(EqualizerDataHelper.class, field, false);
        }
        ReflectionHelpers.setStaticField(EqualizerDataHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(EqualizerPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(Preferences.class, "instance", null);
        ReflectionHelpers.setStaticField(EqualizerService.class, "running", false);
        ReflectionHelpers.setStaticField(EqualizerEdgeService.class, "running", false);
        ReflectionHelpers.setStaticField(EqualizerReceiver.class, "lastSentTime", -1000L);
        ReflectionHelpers.setStaticField(VisualizerEffect.class, "nextWidgetUpdate", 0L);
        // The helper is fetched only after its instance has been cleared, so each test gets one
        // built from the current preferences.
        helper = EqualizerDataHelper.getInstance();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscribing to Object makes EventBus deliver every posted event type here.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /** The last event of a class. */
    protected <T> T last(Class<T> type) {
        // The list is walked backwards so the most recent match wins; the result is null when no
        // event of that type was posted.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.isInstance(events.get(i))) {
                return type.cast(events.get(i));
            }
        }
        return null;
    }

    /** The platform effect of a class that the session holds. */
    protected static <T extends AudioEffect> T effect(Class<T> type) {
        // This reads the session manager's private SparseArray and returns the first held effect
        // of the given type, or null when there is none.
        SparseArray<AudioEffect> held = ReflectionHelpers.getField(EffectSessionManager.getInstance(), "effects");
        for (int i = 0; i < held.size(); i++) {
            if (type.isInstance(held.valueAt(i))) {
                return type.cast(held.valueAt(i));
            }
        }
        return null;
    }

    protected static void idle(long ms) {
        // Runs the main-looper tasks that fall due within the given time, advancing the looper
        // clock.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
