package musicplayer.musicapps.music.mp3player.rx;

import io.reactivex.functions.Action;
import musicplayer.musicapps.music.mp3player.utils.LogUtils;

public final class RxUtils {
    /** Runs the action on the io scheduler; a failure is logged. */
    public static a.b.b.b_2 runAsync(Action action) {
        return a.b.b_2.a(action).b(a.b.i.a_2.c())
                .a(() -> { }, e -> LogUtils.logError("RxUtils", "Error running task", e));
    }
}
