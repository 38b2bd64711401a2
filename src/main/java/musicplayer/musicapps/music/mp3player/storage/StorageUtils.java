/*
 * Builds the path of the artwork folder inside the app's private files directory; it does not
 * create the folder.
 */
package musicplayer.musicapps.music.mp3player.storage;

import android.content.Context;

public final class StorageUtils {
    /** The folder for edited album art, ending with a separator. */
    public static String getArtworkDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/artwork/";
    }
}
