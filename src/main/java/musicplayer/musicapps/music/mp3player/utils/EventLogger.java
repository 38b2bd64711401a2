/*
 * Turns usage events into debug log lines of the form "category: event" under one tag. logEvent
 * and logScreen both end in log, and logScreen uses the fixed category screen.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.content.Context;
import android.util.Log;

/** Usage events. The analytics service behind them is not part of this build: they go to the log. */
public final class EventLogger {
    public static void log(Context context, String category, String event) {
        Log.d("EventLogger", category + ": " + event);
    }

    public static void logEvent(Context context, String category, String event) {
        log(context, category, event);
    }

    public static void logScreen(Context context, String screen) {
        log(context, "screen", screen);
    }
}
