/*
 * Asks the registered MusicService, if there is one, to reload its current song from the
 * MediaStore; with no service running the call does nothing.
 */
package musicplayer.musicapps.music.mp3player;

import zendatra.style.musicopo.playemp3.musicplay.f9.MusicService;

public final class PlayerManager {
    /** Reads the current song again from the MediaStore and pushes it to the screens and widgets. */
    public static void refreshNowPlaying() {
        MusicService current = MusicPlayer.service;
        if (current != null) {
            current.refreshNowPlaying();
        }
    }
}
