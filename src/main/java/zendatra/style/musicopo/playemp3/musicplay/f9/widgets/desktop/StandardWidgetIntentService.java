/*
 * Rebuilds the standard home-screen widget from the extras of one work intent: the track title,
 * artist, album, playing flag, track path and album id. onHandleWork links the cover, favourite,
 * next, previous, play/pause and queue views to PendingIntents and fills in the title and the
 * artist/album subtitle. It then picks icons by theme and state, and pushes the views to every
 * StandardWidget instance through AppWidgetManager. It pushes once right away and again after the
 * blurred, rounded album art, or a default background, is in place. Each return path, including
 * the one after a caught exception, ends with ServiceHelper.onWorkFinished.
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
import android.text.TextUtils;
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

public class StandardWidgetIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {
        // A null intent or missing extras leaves nothing to show, so the job is reported finished
        // and the widget stays as it was.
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
        // The catch below takes any Exception from building or pushing the views, so
        // onWorkFinished still runs at the end.
        try {
            // Built fresh from the layout each time, so text or images not set below fall back to
            // the XML defaults.
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_standard);

            // open the app
            Intent toApp = new Intent(this, MainActivity.class);
            toApp.putExtra("Sender", "StandardWidget");
            // CLEAR_TOP with SINGLE_TOP brings back a MainActivity already at the top of its task
            // rather than creating another.
            toApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent switchToAppIntent = PendingIntent.getActivity(this, 4, toApp, PendingIntent
                    .FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.imageView_cover, switchToAppIntent);


            //favourite
            Intent favouriteIntent;
            favouriteIntent = new Intent(this, ToggleFavouriteReceiver.class);
            // The toggle broadcast carries a copy of all the extras. FLAG_UPDATE_CURRENT
            // overwrites the extras held by an existing request-code-5 PendingIntent, so tapping
            // always targets the track from the most recent update.
            favouriteIntent.setAction("com.avee.music.player.action.toggle_favourite")
                    .putExtras((Bundle) bundle.clone());
            PendingIntent favouritePendingIntent = PendingIntent.getBroadcast(this, 5, favouriteIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.image_favourite, favouritePendingIntent);

            Intent nextIntent;
            nextIntent = new Intent(this, MusicService.class);
            nextIntent.setAction("fmusicplayer.musicapps.music.mp3player.next");
            nextIntent.putExtra("Sender", "StandardWidget");
            // From Android O a background app cannot start an ordinary service, so
            // getForegroundService is used there and getService below it. Each of request codes 1
            // to 6 appears once, so the PendingIntents stay distinct.
            PendingIntent nextPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? PendingIntent.getForegroundService(this, 1, nextIntent, 0)
                    : PendingIntent.getService(this, 1, nextIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.image_next, nextPendingIntent);

            Intent prevIntent;
            prevIntent = new Intent(this, MusicService.class);
            prevIntent.setAction("com.avee.music.player.previous.force");
            prevIntent.putExtra("Sender", "StandardWidget");
            PendingIntent prevPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? PendingIntent.getForegroundService(this, 2, prevIntent, 0)
                    : PendingIntent.getService(this, 2, prevIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.image_prev, prevPendingIntent);

            Intent playPauseIntent;
            playPauseIntent = new Intent(this, MusicService.class);
            playPauseIntent.setAction("com.avee.music.player.togglepause");
            playPauseIntent.putExtra("Sender", "StandardWidget");
            PendingIntent playPausePendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? PendingIntent.getForegroundService(this, 3, playPauseIntent, 0)
                    : PendingIntent.getService(this, 3, playPauseIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.image_playpause, playPausePendingIntent);

            //play queue
            Intent playQueueIntent;
            playQueueIntent = NavigationUtils.getPlayQueueIntent(this);
            playQueueIntent.putExtra("Sender", "StandardWidget");
            PendingIntent playQueuePendingIntent = PendingIntent.getActivity(this, 6, playQueueIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.image_playqueue, playQueuePendingIntent);

            String title = bundle.getString("track");
            // With no track key, the layout's default title stays.
            if (title != null) {
                remoteViews.setTextViewText(R.id.textView_title, title);
            }

            String artist = bundle.getString("artist");
            // The subtitle joins artist and album, so artist A and album B give "A - B". An empty
            // or missing album gives just "A", and a missing artist leaves the layout's subtitle
            // untouched.
            if (artist != null) {
                String album = bundle.getString("album");
                String subTitle = !TextUtils.isEmpty(album) ? (artist + " - " + album) : artist;
                remoteViews.setTextViewText(R.id.textView_subtitle, subTitle);
            }

            // Dark theme picks the blue play/pause and added-favourite icons; a missing playing
            // key reads as false and shows the play icon.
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

            // The control icons are set visible explicitly, whatever the layout declares.
            remoteViews.setViewVisibility(R.id.image_prev, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.image_next, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.image_playpause, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.image_favourite, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.image_playqueue, View.VISIBLE);

            // The first push shows controls and text immediately, so the slow art load below does
            // not delay them.
            manager.updateAppWidget(new ComponentName(this, StandardWidget.class), remoteViews);

            // getLong yields 0 when the key is absent, so only an explicit -1 skips the artwork.
            long id = bundle.getLong("albumid");
            Bitmap bitmap = null;
            if (id != -1) {
                try {
                    // get() blocks until Glide delivers the bitmap, which is acceptable on the
                    // background thread JobIntentService uses for onHandleWork. Any load error is
                    // logged and leaves bitmap null.
                    bitmap = Glide.with(this).load(ArtworkUtils.getAlbumArtUri(id))
                            .asBitmap()
                            .into(DisplayUtils.dpToPx(this, 300), DisplayUtils.dpToPx(this, 132)).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (BitmapUtils.isUsable(bitmap)) {
                    // The art is fitted to 300 by 132 dp, about 2.27 to 1 and taller than the 4x1
                    // strip, then blurred at radius 10 and rounded with 4 dp corners. Each
                    // intermediate bitmap is recycled once the next has been made.
                    Bitmap bmp = BitmapUtils.scale(bitmap, DisplayUtils.dpToPx(this, 300), DisplayUtils.dpToPx(this, 132));
                    Bitmap blur = BitmapUtils.blur(bmp, 10);
                    BitmapUtils.recycle(bmp);
                    bitmap = BitmapUtils.roundCorners(blur, DisplayUtils.dpToPx(this, 300),
                            DisplayUtils.dpToPx(this, 132), DisplayUtils.dpToPx(this, 4));
                    BitmapUtils.recycle(blur);
                }
            }

            // If there is no album, the load failed, or the bitmap is unusable, the large default
            // background is used.
            if (BitmapUtils.isUsable(bitmap)) {
                remoteViews.setImageViewBitmap(R.id.imageView_cover, bitmap);
            } else {
                remoteViews.setImageViewResource(R.id.imageView_cover, R.drawable.widget_big_bg);
            }
            // updateAppWidget sends the full RemoteViews, so this second push carries all earlier
            // settings plus the cover.
            manager.updateAppWidget(new ComponentName(this, StandardWidget.class), remoteViews);


        } catch (Exception e) {
            e.printStackTrace();
        }

        ServiceHelper.getInstance().onWorkFinished(this);
    }

}
