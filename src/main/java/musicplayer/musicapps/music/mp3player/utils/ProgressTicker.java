/*
 * One shared instance whose progress() builds a fresh Flowable on each call. It ticks every 500 ms
 * on RxJava's computation scheduler, skips ticks while nothing plays, and maps each tick to
 * MusicPlayer.position(). It never completes and keeps ticking until disposed.
 */
package musicplayer.musicapps.music.mp3player.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import musicplayer.musicapps.music.mp3player.MusicPlayer;

/** Emits the player's position twice a second while a song plays. */
public class ProgressTicker {
    private static final ProgressTicker INSTANCE = new ProgressTicker();

    public static ProgressTicker getInstance() {
        return INSTANCE;
    }

    public Flowable<Long> progress() {
        return Flowable.interval(500, TimeUnit.MILLISECONDS)
                .filter(tick -> PlaybackState.isPlaying)
                .map(tick -> MusicPlayer.position());
    }
}
