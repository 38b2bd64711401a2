/*
 * Sends a message with its throwable's stack trace to the Android log at error level.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.util.Log;

public final class LogUtils {
    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
