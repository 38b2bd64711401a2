/*
 * Mutable record of one audio track as the MediaStore row gives it: ids, tags, duration and file
 * path. Being Serializable lets it travel whole inside an Intent or a Bundle.
 */
package musicplayer.musicapps.music.mp3player.core;

import java.io.Serializable;

public class Song implements Serializable {
    public long id;
    public long albumId;
    public String title;
    public String artist;
    public String album;
    /**
     * In milliseconds, as MediaStore stores DURATION.
     */
    public long duration;
    public String path;

    public Song(long id, long albumId, String title, String artist, String album, long duration, String path) {
        this.id = id;
        this.albumId = albumId;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
        this.path = path;
    }
}
