/*
 * Exercises EqualizerService through the helper and idle methods inherited from EngineTest. It
 * covers the foreground notification for effects and for volume and what its actions do, the stop
 * broadcast from other equalizers, shutdown, and how EqualizerRemoteService follows a faked media
 * session. showNotification builds one service controller per test and feeds it each update
 * intent, so later taps reach the same service instance.
 */
package com.ijoysoft.equalizer.service;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import com.ijoysoft.equalizer.entity.Effect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.equalizer.helper.EngineTest;
import app.equalizer.helper.EqualizerDataHelper;
import app.equalizer.helper.EqualizerNotifier;
import app.equalizer.helper.PlayerState;
import event.MusicInfoEvent;
import app.util.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class EqualizerServiceTest extends EngineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built by the first showNotification call and reused, so every intent reaches one service
     * instance.
     */
    private ServiceController<EqualizerService> controller;

    /** Runs what updateNotification starts, and gives the notification shown. */
    private Notification showNotification() {
        helper.updateNotification();
        // A volume step reads the volume back after 100 ms, then asks for the notification.
        idle(300);
        // Keeps the last service start in the queue, which must be the update request.
        Intent started = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            started = next;
        }
        assertEquals("action_update_notification", started.getAction());
        if (controller == null) {
            controller = Robolectric.buildService(EqualizerService.class, started).create();
        }
        // The same controller receives each update, so the foreground notification read back is
        // the latest one.
        controller.withIntent(started).startCommand(0, 1);
        return shadowOf(controller.get()).getLastForegroundNotification();
    }

    /** Taps a notification action: its intent goes to the service. */
    private void tap(Notification notification, int index) {
        // The action's PendingIntent is not fired; the intent it wraps is handed to the service
        // directly as a start command.
        controller.withIntent(shadowOf(notification.actions[index].actionIntent).getSavedIntent()).startCommand(0, 2);
    }

    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void effectNotificationShowsTheEffectAndItsActionsAct() {
        // One copy is renamed and added twice; Pop, the last one added, becomes current, as the
        // notification title shows.
        Effect copy = helper.getCurrentEffect().copy();
        copy.setName("Jazz");
        helper.addEqualizer(copy);
        copy.setName("Pop");
        helper.addEqualizer(copy);

        Notification notification = showNotification();
        assertTrue(EqualizerService.isRunning());
        assertEquals("Pop", title(notification));
        assertEquals(3, notification.actions.length);
        assertTrue(effect(Equalizer.class).getEnabled());

        // The actions are previous, toggle and next: 0 steps back to Jazz, 2 steps forward to Pop,
        // and 1 turns off both the equalizer and its Equalizer effect.
        tap(notification, 0);
        assertEquals("Jazz", helper.getCurrentEffect().getName());
        tap(notification, 2);
        assertEquals("Pop", helper.getCurrentEffect().getName());
        tap(notification, 1);
        assertFalse(helper.isEqualizerEnabled());
        assertFalse(effect(Equalizer.class).getEnabled());
        // After turning off, a new notification offers Turn on as the middle action.
        assertEquals("Turn on", showNotification().actions[1].title.toString());
    }

    @Test
    public void volumeNotificationStepsTheVolume() {
        // Notify style 1 gives the volume notification, with two actions: down, then up.
        Preferences.getInstance().setNotifyStyle(1);
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        Notification notification = showNotification();
        assertEquals(app.getString(music.audio.effect.equalizer.R.string.volume), title(notification));
        assertEquals(2, notification.actions.length);
        // From volume 5, up gives 6 and down returns to 5.
        tap(notification, 1);
        assertEquals(6, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        tap(notification, 0);
        assertEquals(5, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void stopBroadcastFromAnotherAppTurnsTheEqualizerOff() {
        helper.setAudioEffectEnabled(true, true);
        // A stop broadcast naming this app's own package is ignored, while one naming
        // other.equalizer turns the equalizer off.
        Intent own = new Intent(EqualizerReceiver.ACTION_STOP_OTHER_EQUALIZER).putExtra("key_package_name", app.getPackageName());
        app.sendBroadcast(own);
        idle(0);
        assertTrue(helper.isEqualizerEnabled());

        app.sendBroadcast(new Intent(EqualizerReceiver.ACTION_STOP_OTHER_EQUALIZER).putExtra("key_package_name", "other.equalizer"));
        idle(0);
        assertFalse(helper.isEqualizerEnabled());
        assertFalse(effect(Equalizer.class).getEnabled());
    }

    @Test
    public void shutdownReleasesTheEffectsAndStopsTheServices() {
        showNotification();
        AudioEffect equalizer = effect(Equalizer.class);
        assertNotNull(equalizer);
        // Shutdown releases the effects, so the held Equalizer now throws IllegalStateException,
        // and it asks the service to finish.
        helper.shutdown();
        assertFalse(EqualizerDataHelper.isEnabled());
        try {
            equalizer.getEnabled();
            fail("released");
        } catch (IllegalStateException expected) {
            // released
        }
        // The first service start after shutdown carries the finish-only action.
        assertEquals("action_finish_service_only", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void remoteServiceFollowsTheTrackAndStateOfTheActivePlayer() {
        EqualizerNotifier.setRemoteEnabled(true);
        // A MediaController over a new session stands for another player: it is given metadata and
        // a playing state and is registered with the session manager, with music marked active.
        MediaController player = new MediaController(app, new MediaSession(app, "player").getSessionToken());
        shadowOf(player).setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Singer").build());
        PlaybackState playing = new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1).build();
        shadowOf(player).setPlaybackState(playing);
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(player);
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);

        // Connecting the listener reads the active player: it posts the player's song as a
        // MusicInfoEvent and marks the track active and playing.
        Robolectric.setupService(EqualizerRemoteService.class).onListenerConnected();
        assertEquals("Singer", last(MusicInfoEvent.class).getSongInfo().getArtist());
        assertTrue(helper.getTrackInfo().isActive());
        assertTrue(PlayerState.isPlaying());

        PlaybackState paused = new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 0, 0).build();
        shadowOf(player).setPlaybackState(paused);
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(false);
        // The pause is delivered through the controller's callback; after the looper runs, the
        // track is inactive and not playing.
        shadowOf(player).executeOnPlaybackStateChanged(paused);
        idle(0);
        assertFalse(helper.getTrackInfo().isActive());
        assertFalse(PlayerState.isPlaying());
    }
}
