/*
 * Keeps favourite flags in a private preferences file, one boolean entry per song path.
 * toggleFavourite reads the current flag through isFavourite and writes its opposite,
 * asynchronously through apply().
 */
package musicplayer.musicapps.music.mp3player.provider;

import android.content.Context;
import android.content.SharedPreferences;

/** The favourite songs, by path. */
public final class FavouriteUtils {
    private static SharedPreferences favourites(Context context) {
        return context.getSharedPreferences("favourites", Context.MODE_PRIVATE);
    }

    public static boolean isFavourite(Context context, String path) {
        // A null path is never a favourite.
        return path != null && favourites(context).getBoolean(path, false);
    }

    public static void toggleFavourite(Context context, String path) {
        favourites(context).edit().putBoolean(path, !isFavourite(context, path)).apply();
    }
}
