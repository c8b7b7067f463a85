package model;

import android.text.TextUtils;

/**
 * The track the active player reports: id, title, artist, whether it plays, and when it was seen
 * (ms). Two infos are equal when they describe the same track in the same state, whatever their
 * time.
 */
public class SongInfo {
    private long id;
    private String title;
    private String artist;
    private boolean active;
    private long time;

    public static SongInfo create() {
        return new SongInfo();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void copyFrom(SongInfo other) {
        id = other.id;
        title = other.title;
        artist = other.artist;
        active = other.active;
        time = other.time;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SongInfo)) {
            return false;
        }
        SongInfo other = (SongInfo) o;
        return id == other.id && active == other.active && TextUtils.equals(title, other.title)
                && TextUtils.equals(artist, other.artist);
    }

    @Override
    public int hashCode() {
        return (int) id * 31 + (title == null ? 0 : title.hashCode());
    }
}
