/*
 * Handles a widget's favourite action: it flips the flag for the path carried by the intent, then
 * queues both widget services again with the intent's own extras.
 */
package zendatra.style.musicopo.playemp3.musicplay.f9.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import musicplayer.musicapps.music.mp3player.provider.FavouriteUtils;
import musicplayer.musicapps.music.mp3player.utils.WidgetUtils;

/** A widget's favourite button: flips the track's favourite and shows both widgets again. */
public class ToggleFavouriteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The path is read under the same key that WidgetUtils.trackExtras writes it to.
        FavouriteUtils.toggleFavourite(context, intent.getStringExtra("path"));
        WidgetUtils.updateAll(context, intent.getExtras());
    }
}
