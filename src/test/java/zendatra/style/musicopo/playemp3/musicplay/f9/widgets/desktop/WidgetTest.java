/*
 * Robolectric tests of the two home-screen widgets. A widget is created through the
 * AppWidgetManager shadow, and its provider only queues job work, which ShadowJobWork.finish runs
 * before the pushed views are checked. Button taps reach MusicService, the favourites store or
 * MainActivity. The last test feeds the job an empty intent and then a hand-made bundle.
 */
package zendatra.style.musicopo.playemp3.musicplay.f9.widgets.desktop;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.JobIntentService;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import musicplayer.musicapps.music.mp3player.provider.FavouriteUtils;
import musicplayer.musicapps.music.mp3player.utils.PlaybackState;
import musicplayer.musicapps.music.mp3player.utils.WidgetUtils;
import standin.ShadowJobWork;
import zendatra.style.musicopo.playemp3.musicplay.f9.AppTest;
import zendatra.style.musicopo.playemp3.musicplay.f9.MusicService;
import zendatra.style.musicopo.playemp3.musicplay.f9.R;
import zendatra.style.musicopo.playemp3.musicplay.f9.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WidgetTest extends AppTest {
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

    /** Puts the provider's widget on the home screen; the provider's update pushes it. */
    private View widget(Class<? extends AppWidgetProvider> provider, int layout) {
        // createWidget calls the provider's onUpdate, which only queues job work; finish() runs
        // that work so getViewFor shows the views it pushed.
        int id = shadowOf(manager).createWidget(provider, layout);
        ShadowJobWork.finish();
        return shadowOf(manager).getViewFor(id);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static int image(View widget, int id) {
        // Identifies an image by the resource id its drawable was created from.
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a widget button whose target is MusicService, which the system then starts with that intent. */
    private void tapServiceButton(View widget, int id) {
        widget.findViewById(id).performClick();
        // Robolectric records services but does not start them, so the recorded intent is passed
        // to onStartCommand; finish() then runs any widget work this queues.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        ShadowJobWork.finish();
    }

    @Test
    public void standardWidgetShowsTheTrackAndFollowsNext() {
        play(0);
        View widget = widget(StandardWidget.class, R.layout.widget_standard);
        assertEquals("Morning Light", text(widget, R.id.textView_title));
        assertEquals("Anna Field - First Light", text(widget, R.id.textView_subtitle));
        // Playing shows the pause icon, and the plain favourite icon because no path is a
        // favourite yet.
        assertEquals(R.drawable.icon_pause_big_vector, image(widget, R.id.image_playpause));
        assertEquals(R.drawable.icon_favourite_vector, image(widget, R.id.image_favourite));
        // The first row has album art, so the cover holds a bitmap.
        assertTrue(((ImageView) widget.findViewById(R.id.imageView_cover)).getDrawable() instanceof BitmapDrawable);

        // a background app may only start the service as a foreground one: no widget holds a plain start
        assertNull(PendingIntent.getService(app, 1, new Intent(app, MusicService.class)
                .setAction("fmusicplayer.musicapps.music.mp3player.next"), PendingIntent.FLAG_NO_CREATE));
        tapServiceButton(widget, R.id.image_next);
        assertEquals("Night Drive", text(widget, R.id.textView_title));
        // The second song's cover falls back to the widget_big_bg resource.
        assertEquals(R.drawable.widget_big_bg, image(widget, R.id.imageView_cover));
    }

    @Test
    public void widget4x1ButtonsReachTheirTargets() {
        play(1);
        View widget = widget(StandardWidget4x1.class, R.layout.widget_standard_4x1);
        assertEquals("Night Drive", text(widget, R.id.textView_title));
        // The 4x1 layout has its own fallback cover, stand_widget4x1_bg, for the second song.
        assertEquals(R.drawable.stand_widget4x1_bg, image(widget, R.id.imageView_cover));

        // The favourite button needs no service: once its job runs, the path is stored as a
        // favourite and the icon switches to the added variant.
        widget.findViewById(R.id.image_favourite).performClick();
        ShadowJobWork.finish();
        assertTrue(FavouriteUtils.isFavourite(app, "/music/night_drive.mp3"));
        assertEquals(R.drawable.icon_favourite_added_vector, image(widget, R.id.image_favourite));

        // Play/pause during playback pauses, and the widget then shows the play icon; prev returns
        // to the first row.
        tapServiceButton(widget, R.id.image_playpause);
        assertFalse(PlaybackState.isPlaying);
        assertEquals(R.drawable.icon_play_big_vector, image(widget, R.id.image_playpause));
        tapServiceButton(widget, R.id.image_prev);
        assertEquals("Morning Light", text(widget, R.id.textView_title));

        // Both the queue button and the cover open MainActivity.
        widget.findViewById(R.id.image_playqueue).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        widget.findViewById(R.id.imageView_cover).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void darkThemeUsesTheBlueIcons() {
        // commit() writes synchronously, so the job sees dark_theme; with it, the playing,
        // favourited first song gets the _blue icon variants.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("dark_theme", true).commit();
        FavouriteUtils.toggleFavourite(app, "/music/morning_light.mp3");
        play(0);
        View widget = widget(StandardWidget.class, R.layout.widget_standard);
        assertEquals(R.drawable.icon_pause_big_vector_blue, image(widget, R.id.image_playpause));
        assertEquals(R.drawable.icon_favourite_added_vector_blue, image(widget, R.id.image_favourite));
    }

    @Test
    public void withoutExtrasNothingIsPushedAndAlbumIdMinusOneShowsTheStockBackground() {
        // Created before any playback; its play/pause image is then cleared, so any later push
        // would show as a drawable again.
        View widget = widget(StandardWidget.class, R.layout.widget_standard);
        ((ImageView) widget.findViewById(R.id.image_playpause)).setImageDrawable(null);
        // Work enqueued with an empty intent, using the class name's hashCode as job id, must push
        // nothing.
        JobIntentService.enqueueWork(app, StandardWidgetIntentService.class,
                StandardWidgetIntentService.class.getName().hashCode(), new Intent());
        ShadowJobWork.finish();
        assertNull(((ImageView) widget.findViewById(R.id.image_playpause)).getDrawable());

        // A bundle with only a title and albumid -1 must still push the title and the stock
        // widget_big_bg cover.
        Bundle extras = new Bundle();
        extras.putString("track", "Morning Light");
        extras.putLong("albumid", -1);
        WidgetUtils.update(app, StandardWidgetIntentService.class, extras);
        ShadowJobWork.finish();
        assertEquals("Morning Light", text(widget, R.id.textView_title));
        assertEquals(R.drawable.widget_big_bg, image(widget, R.id.imageView_cover));
    }
}
