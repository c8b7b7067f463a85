package app.equalizer.helper;

import android.content.Context;
import android.media.AudioManager;

import util.AppHolder;

/**
 * The music stream's volume as a fraction 0..1. The int arguments of the helper's callers are
 * source tags, never stream types.
 */
public class VolumeHelper {

    private static AudioManager getAudioManager() {
        return (AudioManager) AppHolder.getInstance().getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    public static void setVolume(float volume, int source) {
        AudioManager audioManager = getAudioManager();
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume * max), 0);
    }

    /** One step up or down, without the system's volume panel: the app shows its own. */
    public static void adjust(boolean raise) {
        getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC,
                raise ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
    }

    public static float getVolume() {
        AudioManager audioManager = getAudioManager();
        return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMaxVolume() {
        return getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
