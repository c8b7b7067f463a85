/*
 * Follows the first controller in the list of active media sessions that the system reports to
 * this notification listener, and passes its metadata and playback state to EqualizerDataHelper as
 * a SongInfo. onListenerConnected registers for session changes and runs onActiveSessionsChanged
 * once with the current list. Each later list change, playback or metadata change, and session end
 * then goes through follow or update. follow moves the single MediaController callback from the
 * old controller to the new one, so at most one session is watched at a time. Nothing is followed
 * if the remote preference is off when the listener connects.
 */
package com.ijoysoft.equalizer.service;

import android.content.ComponentName;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.service.notification.NotificationListenerService;

import java.util.List;

import app.equalizer.helper.EqualizerDataHelper;
import app.equalizer.helper.EqualizerPreferences;
import app.equalizer.helper.PlayerState;
import model.SongInfo;
import util.DebugConfig;

/**
 * The listener that notification access enables: it follows the active media session for the
 * track and whether music plays.
 */
public class EqualizerRemoteService extends NotificationListenerService
        implements MediaSessionManager.OnActiveSessionsChangedListener {
    /**
     * Set only after the remote preference check passes; it stays null otherwise, which is why
     * onListenerDisconnected checks it before unregistering.
     */
    private MediaSessionManager sessionManager;
    /**
     * The followed session, or null; only follow changes it, so the callback never stays
     * registered on an earlier controller.
     */
    private MediaController controller;

    private final MediaController.Callback callback = new MediaController.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            update();
        }

        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            update();
        }

        @Override
        public void onSessionDestroyed() {
            // Following null makes update reset the track info.
            follow(null);
        }
    };

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        if (!EqualizerPreferences.isRemoteEnabled()) {
            return;
        }
        // The registration and getActiveSessions throw SecurityException while this component
        // lacks notification access; the error is then logged and nothing is followed.
        try {
            sessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
            ComponentName listener = new ComponentName(this, EqualizerRemoteService.class);
            sessionManager.addOnActiveSessionsChangedListener(this, listener);
            // Registering reports only later changes, so the sessions active now are applied once
            // here.
            onActiveSessionsChanged(sessionManager.getActiveSessions(listener));
        } catch (SecurityException e) {
            DebugConfig.logError("EqualizerRemoteService", e);
        }
    }

    @Override
    public void onListenerDisconnected() {
        if (sessionManager != null) {
            sessionManager.removeOnActiveSessionsChangedListener(this);
        }
        // Drops the callback and resets the track info, so no track from before the disconnect
        // remains.
        follow(null);
        super.onListenerDisconnected();
    }

    @Override
    public void onActiveSessionsChanged(List<MediaController> controllers) {
        // Only the first controller of the list is followed; a null or empty list stops following.
        follow(controllers == null || controllers.isEmpty() ? null : controllers.get(0));
    }

    /**
     * Unregistering first keeps the callback on one controller only.
     */
    private void follow(MediaController next) {
        if (controller != null) {
            controller.unregisterCallback(callback);
        }
        controller = next;
        if (controller != null) {
            controller.registerCallback(callback);
        }
        update();
    }

    /** Hands the followed session's track and state to the app. */
    private void update() {
        PlayerState.refresh(this);
        MediaMetadata metadata = controller == null ? null : controller.getMetadata();
        // With no controller or no metadata, the track info is reset instead of being filled with
        // empty fields.
        if (metadata == null) {
            EqualizerDataHelper.getInstance().resetTrackInfo();
            return;
        }
        PlaybackState state = controller.getPlaybackState();
        SongInfo info = SongInfo.create();
        info.setTitle(metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
        info.setArtist(metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
        // The id is the title's hash, so equal titles get equal ids whichever player sends them,
        // and a missing title gives 0; for example, the title "A" gets id 65.
        info.setId(info.getTitle() == null ? 0 : info.getTitle().hashCode());
        // Only STATE_PLAYING counts as active; paused, buffering or a missing state are inactive.
        info.setActive(state != null && state.getState() == PlaybackState.STATE_PLAYING);
        info.setTime(System.currentTimeMillis());
        EqualizerDataHelper.getInstance().setTrackInfo(info);
    }
}
