/*
 * Wraps the default SharedPreferences for the lock-screen switch and the chosen language.
 * getInstance builds a new holder on every call. The lock screen defaults to on, and the language
 * defaults to an empty string, which LocaleWrapper.wrap treats as keeping the device language.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHolder {
    private final SharedPreferences preferences;

    private PreferencesHolder(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferencesHolder getInstance(Context context) {
        return new PreferencesHolder(context);
    }

    public boolean isLockScreenEnabled() {
        return preferences.getBoolean("lock_screen", true);
    }

    public void disableLockScreen() {
        preferences.edit().putBoolean("lock_screen", false).apply();
    }

    public String getLanguage() {
        return preferences.getString("language", "");
    }
}
