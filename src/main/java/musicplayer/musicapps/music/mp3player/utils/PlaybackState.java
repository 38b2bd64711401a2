package musicplayer.musicapps.music.mp3player.utils;

import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import musicplayer.musicapps.music.mp3player.core.Song;

/** What the player is doing now, set by MusicService and read by the screens. */
public final class PlaybackState {
    public static volatile boolean isPlaying;
    public static volatile long currentSongId = -1;
    public static volatile Song currentSong;
    public static final a.b.j.c<Song> currentSongSubject = new a.b.j.c<>(BehaviorSubject.<Song>create().toSerialized());
    /** Album id to the time its artwork was last replaced. */
    public static final Map<Long, Long> artworkVersions = new ConcurrentHashMap<>();
    private static final a.b.j.c<Boolean> playStates = new a.b.j.c<>(PublishSubject.<Boolean>create().toSerialized());
    public static final a.b.f_2<Boolean> playStateChanges = playStates.a(a.b.a_2.LATEST);
    /** The player's broadcasts (meta changed, play state changed), once init() has run. */
    public static a.b.j.c<Intent> broadcasts;

    public static synchronized void init() {
        if (broadcasts == null) {
            broadcasts = new a.b.j.c<>(PublishSubject.<Intent>create().toSerialized());
        }
    }

    public static void setPlaying(boolean playing) {
        isPlaying = playing;
        playStates.a_(playing);
    }
}
