/*
 * Holds the SongInfo reference it was given, returned as is by getSongInfo.
 */
package event;

import model.SongInfo;

/** The playing track changed. */
public class MusicInfoEvent {
    private final SongInfo songInfo;

    public MusicInfoEvent(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }
}
