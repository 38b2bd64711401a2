/*
 * Maps the dark-theme preference to one of two fixed key strings, so callers can key
 * theme-dependent values by it.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.content.Context;

import musicplayer.musicapps.music.mp3player.core.ThemeUtils;

public final class ThemeKeyProvider {
    public static String getKey(Context context) {
        return ThemeUtils.isDarkTheme(context) ? "dark_theme" : "light_theme";
    }
}
