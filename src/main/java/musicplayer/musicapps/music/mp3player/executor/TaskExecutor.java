/*
 * Queues tasks onto one shared background thread, so they run in submission order and never
 * overlap; this class never shuts that thread down.
 */
package musicplayer.musicapps.music.mp3player.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs short tasks off the main thread, one after another. */
public final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
