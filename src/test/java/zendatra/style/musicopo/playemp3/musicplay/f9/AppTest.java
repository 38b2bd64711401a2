/*
 * Base of the Robolectric tests. Before each test it loads the song rows, grants the audio
 * permission that PermissionUtils checks on API 33 and up, clears the static PlaybackState and
 * creates MusicService. After each test it runs pending widget jobs. Subclasses drive the app with
 * play and waitFor.
 */
package zendatra.style.musicopo.playemp3.musicplay.f9;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import musicplayer.musicapps.music.mp3player.MusicPlayer;
import musicplayer.musicapps.music.mp3player.data.SongLoader;
import musicplayer.musicapps.music.mp3player.utils.PlaybackState;
import standin.MediaStoreStandIn;
import standin.ShadowJobWork;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app as a device runs it: the MediaStore stand-in holds stubs/host/songs.tsv, the service is created. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected MusicService service;

    @Before
    public void startApp() throws Exception {
        MediaStoreStandIn.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // PlaybackState is static and survives between tests, so without this reset one test's
        // song would show up in the next.
        PlaybackState.currentSong = null;
        PlaybackState.isPlaying = false;
        // Only onCreate runs; a test that needs onStartCommand calls it itself, as WidgetTest's
        // tapServiceButton does.
        service = Robolectric.buildService(MusicService.class).create().get();
    }

    /** Lets the widget work that the test started end with it. */
    @After
    public void finishWork() {
        ShadowJobWork.finish();
    }

    /** Plays the song at this index of the MediaStore's songs, as the main screen's tap does. */
    protected void play(int index) {
        // Reloads the songs from the provider on each call, so the index follows its row order;
        // for example, 1 plays the second row.
        MusicPlayer.playAll(SongLoader.getAllSongs(app), index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while other threads work, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idle plus a 10 ms sleep, about five seconds, letting background
        // threads post their results before the final assert.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
