/*
 * Base for screens that stay bound to MusicService for their whole life. bindService with
 * BIND_AUTO_CREATE in onCreate creates the service if needed, and onDestroy unbinds only if that
 * bind succeeded. When the connection comes up, refreshPlayerState is called so a subclass can
 * draw the current state; the other hooks do nothing here and are meant to be overridden.
 */
package zendatra.style.musicopo.playemp3.musicplay.f9.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import zendatra.style.musicopo.playemp3.musicplay.f9.MusicService;

/** An activity bound to MusicService, with the player hooks that screens override; it sets no theme of its own. */
public class BaseNoThemeActivity extends AppCompatActivity implements ServiceConnection {
    private boolean bound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is kept because unbinding a connection that was never bound throws
        // IllegalArgumentException.
        bound = bindService(new Intent(this, MusicService.class), this, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        if (bound) {
            unbindService(this);
        }
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Runs on the main thread once the service is up; by then MusicService.onCreate has
        // already set MusicPlayer.service.
        refreshPlayerState();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

    /** The song or its play state changed. */
    public void refreshPlayerState() {
    }

    public void onRefresh() {
    }

    public void onPlaylistChanged() {
    }

    public void handleMessage(Message msg) {
    }
}
