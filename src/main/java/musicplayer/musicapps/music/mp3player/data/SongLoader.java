/*
 * Queries the external audio table of the MediaStore and turns each row into a Song, sorted by
 * title. Both public methods go through one query helper: getAllSongs passes no filter, and
 * getSongById filters on the id and keeps the first row. The query runs on whatever thread calls
 * it.
 */
package musicplayer.musicapps.music.mp3player.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import musicplayer.musicapps.music.mp3player.core.Song;

/** Reads songs from the MediaStore. */
public final class SongLoader {
    /**
     * The column order here fixes the indexes 0 to 6 read in query(); reordering it means changing
     * those reads as well.
     */
    private static final String[] PROJECTION = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};

    public static List<Song> getAllSongs(Context context) {
        return query(context, null, null);
    }

    public static Song getSongById(Context context, long id) {
        // The id is passed as a bound argument rather than spliced into the selection text.
        List<Song> songs = query(context, MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(id)});
        // Null when no row has this id, for example when the file was removed after the song was
        // loaded.
        return songs.isEmpty() ? null : songs.get(0);
    }

    private static List<Song> query(Context context, String selection, String[] selectionArgs) {
        List<Song> songs = new ArrayList<>();
        // try-with-resources closes the cursor even if building a Song throws.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                selection, selectionArgs, MediaStore.Audio.Media.TITLE)) {
            // ContentResolver.query can return null; that leaves the list empty instead of
            // throwing.
            while (cursor != null && cursor.moveToNext()) {
                songs.add(new Song(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getLong(5), cursor.getString(6)));
            }
        }
        return songs;
    }
}
