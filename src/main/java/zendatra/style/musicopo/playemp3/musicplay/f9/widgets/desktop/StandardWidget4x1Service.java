/*
 * Rebuilds the 4x1 home-screen widget from the extras of one work intent: the track title, the
 * playing flag, the track path and the album id. onHandleWork links each button to a PendingIntent
 * and picks icons by theme, play state and favourite state. It pushes the views to every
 * StandardWidget4x1 instance through AppWidgetManager in two steps: first with controls and text,
 * then again once the album art has been loaded, blurred and rounded, or swapped for a default
 * background. Each return path, including the one after a caught exception, ends with
 * ServiceHelper.onWorkFinished.
 */
package zendatra.style.musicopo.playemp3.musicplay.f9.widgets.desktop;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.JobIntentService;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.zjsoft.funnyad.effects.DisplayUtils;

import musicplayer.musicapps.music.mp3player.core.ThemeUtils;
import musicplayer.musicapps.music.mp3player.provider.FavouriteUtils;
import musicplayer.musicapps.music.mp3player.utils.ArtworkUtils;
import musicplayer.musicapps.music.mp3player.utils.BitmapUtils;
import musicplayer.musicapps.music.mp3player.utils.NavigationUtils;
import musicplayer.musicapps.music.mp3player.utils.ServiceHelper;
import musicplayer.musicapps.music.mp3player.utils.WidgetUtils;

import zendatra.style.musicopo.playemp3.musicplay.f9.MusicService;
import zendatra.style.musicopo.playemp3.musicplay.f9.R;
import zendatra.style.musicopo.playemp3.musicplay.f9.activities.MainActivity;
import zendatra.style.musicopo.playemp3.musicplay.f9.receiver.ToggleFavouriteReceiver;

public class StandardWidget4x1Service extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {
        // With no intent or no extras there is nothing to draw, so the job reports finished and
        // leaves the widget unchanged.
        if (intent == null) {
            ServiceHelper.getInstance().onWorkFinished(this);
            return;
        }
        if (intent.getExtras() == null) {
            ServiceHelper.getInstance().onWorkFinished(this);
            return;
        }
        final Bundle bundle = intent.getExtras();

        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Any Exception thrown while building or pushing the views is caught below, so the
        // onWorkFinished call at the end is still reached.
        try {
            // A fresh RemoteViews starts from the layout's defaults, so any view not set below
            // shows whatever the XML declares.
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_standard_4x1);

            //favourite
            Intent favouriteIntent;
            favouriteIntent = new Intent(this, ToggleFavouriteReceiver.class);
            // The favourite receiver gets a copy of the whole extras bundle, and
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request
            // code 5, so a tap acts on the track from the latest update.
            favouriteIntent.setAction("com.avee.music.player.action.toggle_favourite")
                    .putExtras((Bundle) bundle.clone());
            PendingIntent favouritePendingIntent = PendingIntent.getBroadcast(this, 5, favouriteIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.image_favourite, favouritePendingIntent);

            //prev
            Intent prevIntent;
            prevIntent = new Intent(this, MusicService.class);
            prevIntent.setAction("com.avee.music.player.previous.force");
            prevIntent.putExtra("Sender", "StandardWidget4x1");
            // On Android O and later a background app may not start a plain service, so the tap
            // goes through getForegroundService; older versions use getService. Request codes 1 to
            // 6 are each used once here, which keeps the six PendingIntents apart.
            PendingIntent prevPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? PendingIntent.getForegroundService(this, 2, prevIntent, 0)
                    : PendingIntent.getService(this, 2, prevIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.image_prev, prevPendingIntent);
            //next
            Intent nextIntent;
            nextIntent = new Intent(this, MusicService.class);
            nextIntent.setAction("fmusicplayer.musicapps.music.mp3player.next");
            nextIntent.putExtra("Sender", "StandardWidget4x1");
            PendingIntent nextPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? PendingIntent.getForegroundService(this, 1, nextIntent, 0)
                    : PendingIntent.getService(this, 1, nextIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.image_next, nextPendingIntent);

            //play/pause
            Intent playPauseIntent;
            playPauseIntent = new Intent(this, MusicService.class);
            playPauseIntent.setAction("com.avee.music.player.togglepause");
            playPauseIntent.putExtra("Sender", "StandardWidget4x1");
            PendingIntent playPausePendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? PendingIntent.getForegroundService(this, 3, playPauseIntent, 0)
                    : PendingIntent.getService(this, 3, playPauseIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.image_playpause, playPausePendingIntent);

            //play queue
            Intent playQueueIntent;
            playQueueIntent = NavigationUtils.getPlayQueueIntent(this);
            playQueueIntent.putExtra("Sender", "StandardWidget");
            PendingIntent playQueuePendingIntent = PendingIntent.getActivity(this, 6, playQueueIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.image_playqueue, playQueuePendingIntent);

            // open the app
            Intent toApp = new Intent(this, MainActivity.class);
            toApp.putExtra("Sender", "StandardWidget4x1");
            // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity already at the top of its
            // task instead of stacking a new one.
            toApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent switchToAppIntent = PendingIntent.getActivity(this, 4, toApp, PendingIntent
                    .FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.imageView_cover, switchToAppIntent);

            String title = bundle.getString("track");
            // A missing title leaves the layout's default text in place.
            if (title != null) {
                remoteViews.setTextViewText(R.id.textView_title, title);
            }

            // The dark theme uses the blue play/pause and added-favourite icons; getBoolean
            // returns false when the playing key is absent, so the play icon is shown.
            boolean dark = ThemeUtils.isDarkTheme(this);
            if (dark) {
                WidgetUtils.setImageVector(this, remoteViews, R.id.image_playpause,
                        bundle.getBoolean("playing") ? R.drawable.icon_pause_big_vector_blue : R.drawable.icon_play_big_vector_blue);
            } else {
                WidgetUtils.setImageVector(this, remoteViews, R.id.image_playpause,
                        bundle.getBoolean("playing") ? R.drawable.icon_pause_big_vector : R.drawable.icon_play_big_vector);
            }
            WidgetUtils.setImageVector(this, remoteViews, R.id.image_prev, R.drawable.icon_pre_vector);
            WidgetUtils.setImageVector(this, remoteViews, R.id.image_next, R.drawable.icon_next_vector);
            WidgetUtils.setImageVector(this, remoteViews, R.id.image_playqueue, R.drawable.icon_play_queue_vector);

            //favourite
            if (FavouriteUtils.isFavourite(this, bundle.getString("path"))) {
                if (dark) {
                    WidgetUtils.setImageVector(this, remoteViews, R.id.image_favourite, R.drawable.icon_favourite_added_vector_blue);
                } else {
                    WidgetUtils.setImageVector(this, remoteViews, R.id.image_favourite, R.drawable.icon_favourite_added_vector);
                }
            } else {
                WidgetUtils.setImageVector(this, remoteViews, R.id.image_favourite, R.drawable.icon_favourite_vector);
            }

            // The five control icons are forced visible, whatever the layout sets.
            remoteViews.setViewVisibility(R.id.image_prev, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.image_next, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.image_playpause, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.image_favourite, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.image_playqueue, View.VISIBLE);

            // The first push shows controls and text at once, before the slow artwork load below.
            manager.updateAppWidget(new ComponentName(this, StandardWidget4x1.class), remoteViews);

            // Bundle.getLong returns 0 for a missing key, so only an explicit -1 skips the artwork
            // load.
            long id = bundle.getLong("albumid");
            Bitmap bitmap = null;
            if (id != -1) {
                try {
                    // Glide's get() blocks until the image is decoded. onHandleWork runs on
                    // JobIntentService's background thread, so the wait does not stall the UI. A
                    // failed load is logged and leaves bitmap null.
                    bitmap = Glide.with(this).load(ArtworkUtils.getAlbumArtUri(id))
                            .asBitmap()
                            .into(DisplayUtils.dpToPx(this, 300), DisplayUtils.dpToPx(this, 80)).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (BitmapUtils.isUsable(bitmap)) {
                    // The art is scaled to 300 by 80 dp, a 3.75 to 1 strip, then blurred with
                    // radius 10 and given 4 dp corners. Each intermediate bitmap is recycled once
                    // the next one exists.
                    Bitmap bmp = BitmapUtils.scale(bitmap, DisplayUtils.dpToPx(this, 300), DisplayUtils.dpToPx(this, 80));
                    Bitmap blur = BitmapUtils.blur(bmp, 10);
                    BitmapUtils.recycle(bmp);
                    bitmap = BitmapUtils.roundCorners(blur, DisplayUtils.dpToPx(this, 300),
                            DisplayUtils.dpToPx(this, 80), DisplayUtils.dpToPx(this, 4));
                    BitmapUtils.recycle(blur);
                }
            }

            // If the album id was -1, loading failed, or the result is unusable, the default strip
            // background is shown instead.
            if (BitmapUtils.isUsable(bitmap)) {
                remoteViews.setImageViewBitmap(R.id.imageView_cover, bitmap);
            } else {
                remoteViews.setImageViewResource(R.id.imageView_cover, R.drawable.stand_widget4x1_bg);
            }
            // The second push sends the whole RemoteViews again with every earlier setting plus
            // the cover image.
            manager.updateAppWidget(new ComponentName(this, StandardWidget4x1.class), remoteViews);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServiceHelper.getInstance().onWorkFinished(this);
    }
}
