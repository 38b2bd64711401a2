/*
 * Robolectric entry point that boots the app against the rows MediaStoreStandIn loads, prints
 * MainActivity's list, taps row 0 and prints PlaybackState. The order matters: the rows and the
 * permission must exist before MainActivity is set up, because without the permission the list
 * gets no adapter.
 */
import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import musicplayer.musicapps.music.mp3player.core.Song;
import musicplayer.musicapps.music.mp3player.utils.PlaybackState;
import standin.MediaStoreStandIn;
import zendatra.style.musicopo.playemp3.musicplay.f9.MusicService;
import zendatra.style.musicopo.playemp3.musicplay.f9.activities.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as a device would, the MediaStore stand-in holding the songs of stubs/host/songs.tsv,
 * prints what the launcher shows, taps the first song and prints what the service plays.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreStandIn.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        Robolectric.buildService(MusicService.class).create();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Assumes the ListView is the content frame's first child; with another layout root this
        // cast fails.
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("MainActivity shows:");
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + list.getItemAtPosition(i));
        }
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Runs the main-looper tasks the click queued, so PlaybackState is read after playback has
        // begun.
        shadowOf(Looper.getMainLooper()).idle();
        // Not null-checked: if the tap started nothing, song.title throws.
        Song song = PlaybackState.currentSong;
        System.out.println("Tapped the first song. MusicService " + (PlaybackState.isPlaying ? "plays: " : "holds: ")
                + song.title + " - " + song.artist + " (" + song.path + ")");
    }
}
