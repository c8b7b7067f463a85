/*
 * Runs EqualizerEdgeService under Robolectric, faking music playback through the shadow
 * AudioManager and PlayerState.refresh. The first tests start the service with its update action
 * and check its foreground notification. They also check the EdgeLightingView overlay, which
 * appears only while music plays and the permission is held, its colours as the palette changes,
 * and the stop action. The last test moves a settings screen to and from the background and reads
 * which edge actions get started.
 */
package com.ijoysoft.equalizer.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import com.zenlelor.library.activity.ActivitySetting;
import com.zenlelor.library.model.lighting.view.EdgeLightingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.equalizer.helper.PlayerState;
import app.util.Preferences;
import edge.EdgeLightPalette;
import music.audio.effect.equalizer.R;
import util.AppState;

@RunWith(RobolectricTestRunner.class)
public class EqualizerEdgeServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every test starts with privacy accepted and the overlay permission held; the permission
        // test turns the permission off itself.
        AppState.getInstance().setPrivacyAccepted(true);
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static Intent edgeIntent(String action) {
        return new Intent(RuntimeEnvironment.getApplication(), EqualizerEdgeService.class).setAction(action);
    }

    /**
     * Collects the EdgeLightingView windows the shadow window manager holds for this context,
     * skipping any added through another context.
     */
    private List<View> overlays(Context context) {
        List<View> views = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view instanceof EdgeLightingView && view.getContext() == context) {
                views.add(view);
            }
        }
        return views;
    }

    private static void play(boolean playing) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager.class)).setIsMusicActive(playing);
        // refresh makes PlayerState read the new flag, so its listeners hear of the change.
        PlayerState.refresh(RuntimeEnvironment.getApplication());
    }

    /** The action of the next start of the edge service, the other services' starts passed over. */
    private String nextEdgeAction() {
        // Drains the queue of started services in order, returning the first edge-service action,
        // or null once the queue is empty.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (EqualizerEdgeService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent.getAction();
            }
        }
        return null;
    }

    @Test
    public void startedForEdgeLightingItShowsItsNotificationAndItsOverlayWhileMusicPlays() throws Exception {
        ServiceController<EqualizerEdgeService> controller = Robolectric.buildService(EqualizerEdgeService.class,
                edgeIntent("action_edge_update_notification")).create().startCommand(0, 1);
        EqualizerEdgeService service = controller.get();
        assertTrue(EqualizerEdgeService.isRunning());
        assertEquals(app.getString(R.string.edge_lighting),
                shadowOf(service).getLastForegroundNotification().extras.getString("android.title"));
        // Running alone adds no overlay until music plays.
        assertTrue(overlays(service).isEmpty());

        play(true);
        assertEquals(1, overlays(service).size());
        EdgeLightingView overlay = (EdgeLightingView) overlays(service).get(0);
        // The overlay's colours are private, so reflection reads them.
        Field colors = EdgeLightingView.class.getDeclaredField("colors");
        colors.setAccessible(true);
        // The overlay has four colours before a preset is chosen.
        assertEquals(4, ((int[]) colors.get(overlay)).length);
        Preferences.getInstance().setUsePresetEdge(true);
        Preferences.getInstance().setPresetEdgePosition(1);
        // With the preset edge at position 1 chosen, the palette change notice reaches the overlay
        // and leaves it with two colours.
        EdgeLightPalette.getInstance().notifyPaletteChanged();
        assertArrayEquals(new int[]{0xFFFF4081, 0xFF7C4DFF}, (int[]) colors.get(overlay));
        play(false);
        assertTrue(overlays(service).isEmpty());

        // A second update start keeps the service running; the stop action is what makes it stop
        // itself.
        controller.withIntent(edgeIntent("action_edge_update_notification")).startCommand(0, 2);
        assertFalse(shadowOf(service).isStoppedBySelf());
        controller.withIntent(edgeIntent("action_edge_stop")).startCommand(0, 3);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // After destroy, the running flag is cleared.
        controller.destroy();
        assertFalse(EqualizerEdgeService.isRunning());
    }

    @Test
    public void withoutTheOverlayPermissionMusicShowsNoOverlay() {
        ShadowSettings.setCanDrawOverlays(false);
        EqualizerEdgeService service = Robolectric.buildService(EqualizerEdgeService.class,
                edgeIntent("action_edge_update_notification")).create().startCommand(0, 1).get();
        play(true);
        assertTrue(overlays(service).isEmpty());
    }

    @Test
    public void appStateChangesStartTheServiceInTheBackgroundAndStopItInTheForeground() {
        ActivityController<ActivitySetting> screen = Robolectric.buildActivity(ActivitySetting.class).setup();
        // Starting the screen may start services, so the queue is emptied before the screen is
        // backgrounded.
        while (shadowOf(app).getNextStartedService() != null) {
            // Passes over what the screen started.
        }
        screen.pause().stop();
        // 200 ms after the screen stops, an update action for the edge service has been started.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("action_edge_update_notification", nextEdgeAction());

        // The service is created so that it exists when the screen comes back.
        Robolectric.buildService(EqualizerEdgeService.class, edgeIntent("action_edge_update_notification")).create();
        screen.start();
        // Coming back starts nothing at once; the stop action follows within one second.
        assertNull(nextEdgeAction());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("action_edge_stop", nextEdgeAction());

        // With edge lighting turned off, backgrounding the screen starts no edge action.
        Preferences.getInstance().setLightingEnable(false);
        screen.stop();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(nextEdgeAction());
    }
}
