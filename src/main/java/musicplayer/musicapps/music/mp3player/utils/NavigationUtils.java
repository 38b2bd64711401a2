/*
 * Builds the intent that opens the play queue, which is the main activity; the intent carries no
 * extras or flags.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.content.Context;
import android.content.Intent;

import zendatra.style.musicopo.playemp3.musicplay.f9.activities.MainActivity;

public final class NavigationUtils {
    /** The play queue is shown by the main screen. */
    public static Intent getPlayQueueIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }
}
