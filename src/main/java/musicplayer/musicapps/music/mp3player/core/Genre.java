/*
 * Immutable value for one genre: its id, its name, and its album and song counts, all fixed at
 * construction.
 */
package musicplayer.musicapps.music.mp3player.core;

public class Genre {
    public final long id;
    public final String name;
    public final int albumCount;
    public final int songCount;

    public Genre(long id, String name, int albumCount, int songCount) {
        this.id = id;
        this.name = name;
        this.albumCount = albumCount;
        this.songCount = songCount;
    }
}
