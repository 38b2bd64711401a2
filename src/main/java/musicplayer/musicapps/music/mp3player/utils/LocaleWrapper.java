/*
 * Returns a context whose resources resolve in the given language: it copies the base
 * configuration, swaps its locale and creates a configuration context from it. The base context
 * itself is not changed, and a null or empty language returns it as it is.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

public final class LocaleWrapper {
    /** The context in the chosen language; an empty language keeps the device's. */
    public static Context wrap(Context base, String language) {
        if (TextUtils.isEmpty(language)) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return base.createConfigurationContext(configuration);
    }
}
