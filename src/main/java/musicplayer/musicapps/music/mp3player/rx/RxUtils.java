/*
 * Runs a background action on RxJava's io scheduler and returns the Disposable, which can cancel
 * it. An error goes to LogUtils rather than to the global RxJava error handler.
 */
package musicplayer.musicapps.music.mp3player.rx;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import musicplayer.musicapps.music.mp3player.utils.LogUtils;

public final class RxUtils {
    /** Runs the action on the io scheduler; a failure is logged. */
    public static Disposable runAsync(Action action) {
        return Completable.fromAction(action).subscribeOn(Schedulers.io())
                .subscribe(() -> { }, e -> LogUtils.logError("RxUtils", "Error running task", e));
    }
}
