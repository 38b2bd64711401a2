/*
 * Delivers messages on the main looper to a callback held only weakly, so a pending message does
 * not keep the callback object alive. Once that object has been collected, later messages are
 * dropped without notice.
 */
package musicplayer.musicapps.music.mp3player.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A main-thread handler that passes its messages to a callback it does not keep alive. */
public class WeakHandler<T extends WeakHandler.Callback> extends Handler {
    private final WeakReference<T> callback;

    public WeakHandler(T callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // Null once the callback has been garbage-collected; the message is then ignored.
        T target = callback.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }

    public interface Callback {
        void handleMessage(Message msg);
    }
}
