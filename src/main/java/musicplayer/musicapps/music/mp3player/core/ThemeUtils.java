/*
 * Reads theme settings from the default SharedPreferences on every call, so a value written
 * elsewhere is seen at once; nothing is cached, and both flags default to false.
 */
package musicplayer.musicapps.music.mp3player.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

import zendatra.style.musicopo.playemp3.musicplay.f9.R;

/** The user's theme choices, kept in the default preferences. */
public final class ThemeUtils {
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isDarkTheme(Context context) {
        return preferences(context).getBoolean("dark_theme", false);
    }

    public static boolean isCustomColor(Context context) {
        return preferences(context).getBoolean("custom_color", false);
    }

    /**
     * Tells a stored accent apart from the fallback getAccentColor returns, since both come back
     * as a plain int.
     */
    public static boolean hasAccentColor(Context context) {
        return preferences(context).contains("accent_color");
    }

    public static int getAccentColor(Context context) {
        // With no stored accent, falls back to the dark-theme accent resource whichever theme is
        // active.
        return preferences(context).getInt("accent_color", ContextCompat.getColor(context, R.color.colorAccentDarkTheme));
    }
}
