/*
 * Foreground service that owns one MediaPlayer and a queue of Songs, playing them from file paths
 * in order and wrapping around at both ends. While it is alive it can be reached through
 * MusicPlayer.service, and it also takes commands as start intents that carry an action. Every
 * change of song or play state goes through notifyChange, which updates PlaybackState, sends a
 * broadcast limited to this package, emits on PlaybackState.broadcasts and queues widget updates.
 * A screen receiver opens the lock-screen activity when the screen goes off during playback and
 * the preference allows it.
 */
package zendatra.style.musicopo.playemp3.musicplay.f9;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import musicplayer.musicapps.music.mp3player.MusicPlayer;
import musicplayer.musicapps.music.mp3player.core.Song;
import musicplayer.musicapps.music.mp3player.data.SongLoader;
import musicplayer.musicapps.music.mp3player.utils.LogUtils;
import musicplayer.musicapps.music.mp3player.utils.PlaybackState;
import musicplayer.musicapps.music.mp3player.utils.PreferencesHolder;
import musicplayer.musicapps.music.mp3player.utils.WidgetUtils;
import zendatra.style.musicopo.playemp3.musicplay.f9.activities.LockScreenActivity;

/** Plays a queue of songs and tells the screens and widgets what plays. */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener {
    /**
     * The first three are the actions of broadcasts this service sends, and the last three are the
     * start-intent actions it handles in onStartCommand.
     */
    public static final String META_CHANGED = "com.avee.music.player.metachanged";
    public static final String PLAYSTATE_CHANGED = "com.avee.music.player.playstatechanged";
    public static final String USER_PRESENT = "com.avee.music.player.user_present";
    public static final String NEXT = "fmusicplayer.musicapps.music.mp3player.next";
    public static final String PREVIOUS_FORCE = "com.avee.music.player.previous.force";
    public static final String TOGGLE_PAUSE = "com.avee.music.player.togglepause";

    private final List<Song> queue = new ArrayList<>();
    /**
     * Index into queue of the current song; it only has meaning while the queue is not empty.
     */
    private int position;
    private MediaPlayer player;

    /**
     * Registered at runtime in onCreate, because screen-off broadcasts are only delivered to
     * receivers registered that way.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                if (PlaybackState.isPlaying && PreferencesHolder.getInstance(context).isLockScreenEnabled()) {
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
                    // context.
                    startActivity(new Intent(context, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } else {
                // The only other action in the filter is ACTION_USER_PRESENT, which is relayed as
                // USER_PRESENT to this app only.
                sendBroadcast(new Intent(USER_PRESENT).setPackage(getPackageName()));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, filter);
        // Registering last means MusicPlayer commands reach the service only after its player and
        // receiver exist.
        MusicPlayer.service = this;
    }

    @Override
    public void onDestroy() {
        // Cleared first, so no new command is posted to a service whose player is about to be
        // released.
        MusicPlayer.service = null;
        unregisterReceiver(screenReceiver);
        player.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A plain Binder with no interface; binding only keeps the service alive and signals the
        // connection, and the calls themselves go through MusicPlayer.service.
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Enters the foreground on every start command, before handling the action.
        startForeground(1, notification());
        // A null intent is handled as carrying no action.
        String action = intent == null ? null : intent.getAction();
        if (NEXT.equals(action)) {
            next();
        } else if (PREVIOUS_FORCE.equals(action)) {
            previous(true);
        } else if (TOGGLE_PAUSE.equals(action)) {
            playOrPause();
        }
        // If the process is killed, the system does not recreate the service on its own.
        return START_NOT_STICKY;
    }

    private Notification notification() {
        if (Build.VERSION.SDK_INT >= 26) {
            // Notification channels exist from API 26 on; creating one that already exists does no
            // harm, so this runs on every call.
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("playback", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // The title comes from PlaybackState, so it shows the song as of the last notifyChange.
        Song song = PlaybackState.currentSong;
        return new NotificationCompat.Builder(this, "playback")
                .setSmallIcon(R.drawable.ic_lock_play)
                .setContentTitle(song == null ? getString(R.string.app_name) : song.title)
                .build();
    }

    /**
     * The queue holds its own copy of the list's elements. An empty list clears the queue, and
     * play() then returns without touching the player.
     */
    public void open(List<Song> songs, int index) {
        queue.clear();
        queue.addAll(songs);
        play(index);
    }

    private void play(int index) {
        if (queue.isEmpty()) {
            return;
        }
        // Wraps the index both ways: with 5 songs, -1 becomes 4 and 5 becomes 0.
        position = (index + queue.size()) % queue.size();
        // reset puts the player back in its idle state, which setDataSource requires whatever
        // state it was in before.
        player.reset();
        try {
            player.setDataSource(queue.get(position).path);
            // prepare() is synchronous, so it reads the file on the calling thread, which is the
            // main thread when the call comes through MusicPlayer.
            player.prepare();
            player.start();
        } catch (IOException e) {
            // After a logged failure notifyChange still runs, so the screens see the new song with
            // playing set to false.
            LogUtils.logError("MusicService", "Error playing " + queue.get(position).path, e);
        }
        notifyChange(META_CHANGED);
    }

    public void next() {
        play(position + 1);
    }

    /** Goes to the previous song when forced or near the start of this one, else back to its start. */
    public void previous(boolean force) {
        // A call that is not forced goes back a song within the first 3000 ms; later it restarts
        // the current song, which sends no notifyChange because the song is unchanged.
        if (force || player.getCurrentPosition() < 3000) {
            play(position - 1);
        } else {
            seek(0);
        }
    }

    public void playOrPause() {
        // With an empty queue there is no song to start, and notifyChange would have no entry to
        // read.
        if (queue.isEmpty()) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        notifyChange(PLAYSTATE_CHANGED);
    }

    public long position() {
        // In milliseconds, as MediaPlayer reports it.
        return queue.isEmpty() ? 0 : player.getCurrentPosition();
    }

    public void seek(long millis) {
        // MediaPlayer takes the offset as an int number of milliseconds.
        player.seekTo((int) millis);
    }

    public void refreshNowPlaying() {
        // Looks the current song up again by its id; if the MediaStore no longer has it, the old
        // entry stays and nothing is sent.
        Song song = queue.isEmpty() ? null : SongLoader.getSongById(this, queue.get(position).id);
        if (song != null) {
            queue.set(position, song);
            notifyChange(META_CHANGED);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The end of a song always advances, and after the last song it wraps to the first, so the
        // queue repeats.
        next();
    }

    private void notifyChange(String what) {
        // Reads queue[position], so callers must have a non-empty queue; play, playOrPause and
        // refreshNowPlaying all check that first.
        Song song = queue.get(position);
        PlaybackState.currentSong = song;
        PlaybackState.currentSongId = song.id;
        PlaybackState.currentSongSubject.onNext(song);
        // The play state is taken from the player itself, so after a failed start it reports
        // false.
        PlaybackState.setPlaying(player.isPlaying());
        Intent intent = new Intent(what).setPackage(getPackageName());
        sendBroadcast(intent);
        // init() does nothing after its first call, so calling it here makes sure broadcasts
        // exists before the first emission.
        PlaybackState.init();
        PlaybackState.broadcasts.onNext(intent);
        // The extras are taken only after PlaybackState has been updated above, so the widgets get
        // the new song.
        WidgetUtils.updateAll(this, WidgetUtils.trackExtras());
    }
}
