/*
 * Small helpers for album art and display: the MediaStore album-art content URI for an album id,
 * an m:ss duration string, and a half-transparent tint colour.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import java.util.Locale;

public final class ArtworkUtils {
    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(ALBUM_ART, albumId);
    }

    public static String formatDuration(Context context, long seconds) {
        // Takes whole seconds, not milliseconds: 125 gives "2:05". Hours are not split out, so
        // 3725 gives "62:05".
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
    }

    /** The colour at half opacity, to tint the edit fields with. */
    public static int getFilterColor(int color) {
        // Keeps the RGB bits and forces the alpha to 0x80; for example 0xFF3366CC becomes
        // 0x803366CC.
        return (color & 0x00FFFFFF) | 0x80000000;
    }
}
