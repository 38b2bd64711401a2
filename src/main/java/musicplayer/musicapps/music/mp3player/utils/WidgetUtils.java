/*
 * Feeds the home-screen widgets. trackExtras takes a snapshot of PlaybackState into a Bundle, and
 * update queues that bundle as work for a widget JobIntentService. updateAll sends the same bundle
 * to both standard widget services, so both get one snapshot.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.JobIntentService;
import android.widget.RemoteViews;

import musicplayer.musicapps.music.mp3player.core.Song;
import zendatra.style.musicopo.playemp3.musicplay.f9.widgets.desktop.StandardWidget4x1Service;
import zendatra.style.musicopo.playemp3.musicplay.f9.widgets.desktop.StandardWidgetIntentService;

public final class WidgetUtils {
    public static void setImageVector(Context context, RemoteViews remoteViews, int viewId, int drawableId) {
        remoteViews.setImageViewResource(viewId, drawableId);
    }

    /** The current track as the widget services read it. */
    public static Bundle trackExtras() {
        Bundle extras = new Bundle();
        Song song = PlaybackState.currentSong;
        if (song != null) {
            extras.putString("track", song.title);
            extras.putString("artist", song.artist);
            extras.putString("album", song.album);
            extras.putLong("albumid", song.albumId);
            extras.putString("path", song.path);
        }
        extras.putBoolean("playing", PlaybackState.isPlaying);
        return extras;
    }

    public static void update(Context context, Class<?> widgetService, Bundle extras) {
        // The job id comes from the service's class name, so it is the same on every call for that
        // service, which JobIntentService expects.
        JobIntentService.enqueueWork(context, widgetService, widgetService.getName().hashCode(),
                new Intent().putExtras(extras));
    }

    public static void updateAll(Context context, Bundle extras) {
        update(context, StandardWidgetIntentService.class, extras);
        update(context, StandardWidget4x1Service.class, extras);
    }
}
