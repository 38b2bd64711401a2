/*
 * Process-wide player state held in static fields: volatile fields for quick reads, and Rx
 * subjects for screens that want updates. currentSongSubject replays the latest song to each new
 * subscriber, while playStateChanges only carries changes made after subscribing and keeps the
 * latest one under backpressure. broadcasts stays null until init() runs.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import musicplayer.musicapps.music.mp3player.core.Song;

/** What the player is doing now, set by MusicService and read by the screens. */
public final class PlaybackState {
    public static volatile boolean isPlaying;
    /**
     * -1 until the first song plays.
     */
    public static volatile long currentSongId = -1;
    public static volatile Song currentSong;
    /**
     * toSerialized lets several threads call onNext without breaking Rx's rule of one emission at
     * a time.
     */
    public static final Subject<Song> currentSongSubject = BehaviorSubject.<Song>create().toSerialized();
    /** Album id to the time its artwork was last replaced. */
    public static final Map<Long, Long> artworkVersions = new ConcurrentHashMap<>();
    private static final Subject<Boolean> playStates = PublishSubject.<Boolean>create().toSerialized();
    public static final Flowable<Boolean> playStateChanges = playStates.toFlowable(BackpressureStrategy.LATEST);
    /** The player's broadcasts (meta changed, play state changed), once init() has run. */
    public static Subject<Intent> broadcasts;

    /**
     * Synchronized so that two first callers cannot create two subjects and lose one set of
     * subscribers; every later call does nothing.
     */
    public static synchronized void init() {
        if (broadcasts == null) {
            broadcasts = PublishSubject.<Intent>create().toSerialized();
        }
    }

    public static void setPlaying(boolean playing) {
        // The field is written before the emission, so a subscriber that reads isPlaying sees the
        // new value.
        isPlaying = playing;
        playStates.onNext(playing);
    }
}
