/*
 * Forwards player commands from screens to the one MusicService instance that has put itself in
 * the shared service field, and reads its position directly. Each command is posted to the main
 * looper, so it runs later on the main thread, after the caller has returned. A command given
 * while no service is registered is dropped, and position() then answers 0.
 */
package musicplayer.musicapps.music.mp3player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import musicplayer.musicapps.music.mp3player.core.Song;
import zendatra.style.musicopo.playemp3.musicplay.f9.MusicService;

/**
 * The app's one way to the running MusicService. Commands run on the main thread, as the service's own work does.
 */
public final class MusicPlayer {
    /**
     * Set by MusicService in onCreate and cleared in onDestroy; volatile so that every thread sees
     * the current value.
     */
    public static volatile MusicService service;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static long position() {
        // Copied to a local once, so the null check and the call see the same instance even if the
        // field is cleared in between.
        MusicService current = service;
        return current == null ? 0 : current.position();
    }

    public static void seek(long position) {
        post(() -> service.seek(position));
    }

    public static void previous(Context context, boolean force) {
        post(() -> service.previous(force));
    }

    public static void next(Context context) {
        post(() -> service.next());
    }

    public static void playOrPause() {
        post(() -> service.playOrPause());
    }

    public static void playAll(List<Song> songs, int position) {
        post(() -> service.open(songs, position));
    }

    /**
     * The field is checked when the command is posted; the posted command reads the field again
     * when it runs on the main thread.
     */
    private static void post(Runnable command) {
        if (service != null) {
            HANDLER.post(command);
        }
    }
}
