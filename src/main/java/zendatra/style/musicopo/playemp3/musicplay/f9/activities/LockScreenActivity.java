/*
 * Shows a full-screen player above the keyguard. A drawer opened at the end edge covers the screen
 * with a clock, the current song, transport buttons, a seek bar and a blurred copy of the album
 * art, and closing that drawer finishes the activity. onCreate stops early unless the lock-screen
 * preference is on and permissions are held. Otherwise it binds the views and wires RxJava streams
 * from PlaybackState (progress ticks, play state, current song, player broadcasts) into them. All
 * of those streams go into one CompositeDisposable that onDestroy disposes. A WeakHandler posts
 * the delayed messages that redraw the clock and replay the slide hint.
 */
package zendatra.style.musicopo.playemp3.musicplay.f9.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxSeekBar;
import com.jakewharton.rxbinding2.widget.SeekBarChangeEvent;
import com.jakewharton.rxbinding2.widget.SeekBarProgressChangeEvent;
import com.jakewharton.rxbinding2.widget.SeekBarStartChangeEvent;
import com.jakewharton.rxbinding2.widget.SeekBarStopChangeEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import musicplayer.musicapps.music.mp3player.MusicPlayer;
import musicplayer.musicapps.music.mp3player.core.Song;
import musicplayer.musicapps.music.mp3player.core.ThemeUtils;
import musicplayer.musicapps.music.mp3player.executor.TaskExecutor;
import musicplayer.musicapps.music.mp3player.handler.WeakHandler;
import musicplayer.musicapps.music.mp3player.utils.ArtworkUtils;
import musicplayer.musicapps.music.mp3player.utils.BlurUtils;
import musicplayer.musicapps.music.mp3player.utils.EventLogger;
import musicplayer.musicapps.music.mp3player.utils.LogUtils;
import musicplayer.musicapps.music.mp3player.utils.PlaybackState;
import musicplayer.musicapps.music.mp3player.utils.PreferencesHolder;
import musicplayer.musicapps.music.mp3player.utils.ProgressTicker;
import musicplayer.musicapps.music.mp3player.widgets.HighLightTextView;
import zendatra.style.musicopo.playemp3.musicplay.f9.R;
import zendatra.style.musicopo.playemp3.musicplay.f9.utils.PermissionUtils;

/**
 * The activity is its own drawer, click, handler and highlight listener, so the same instance is
 * passed to each of those registrations.
 */
public class LockScreenActivity extends BaseNoThemeActivity implements DrawerLayout.DrawerListener,
        View.OnClickListener, WeakHandler.Callback, HighLightTextView.HighlightListener {
    DrawerLayout drawerLayout;
    View drawerPanel;
    TextView timeText;
    TextView dateText;
    ImageView albumArt;
    TextView songTitleText;
    ImageView prevButton;
    ImageView playPauseButton;
    ImageView nextButton;
    TextView positionText;
    TextView durationText;
    SeekBar progressBar;
    HighLightTextView slidePrompt;
    ImageView popupMenuButton;
    ImageView backgroundView;

    /**
     * Posts the delayed clock and slide-hint messages back to handleMessage; it is only created
     * once the early-finish checks in onCreate have passed.
     */
    WeakHandler<LockScreenActivity> handler;
    /**
     * Display width in pixels, used to stretch the drawer panel across the whole screen.
     */
    int screenWidth;
    /**
     * Layout watcher from updateAlbumArtSize, kept apart from the composite so a new call can
     * dispose the previous watcher and the watcher can dispose itself once its container is
     * square.
     */
    Disposable albumArtSubscription;
    private boolean playRequested;
    private BroadcastReceiver userPresentReceiver;
    /**
     * True between the start and stop events of a drag on the seek bar; while it is set, ticker
     * updates leave the thumb where the finger put it.
     */
    private boolean seeking;

    SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.getDefault());
    SimpleDateFormat timeFormat = new SimpleDateFormat("", Locale.getDefault());

    private CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Album id whose artwork was last requested, compared in loadAlbumArt to skip reloading when
     * consecutive songs share an album.
     */
    private long lastAlbumId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferencesHolder preH = PreferencesHolder.getInstance(this);
        // When the lock screen is switched off in preferences the activity closes at once, before
        // any view, handler or receiver exists; onDestroy copes with that because it only disposes
        // and null-checks.
        if (!preH.isLockScreenEnabled()) {
            this.finish();
            return;
        }
        // Without the permissions PermissionUtils checks for, the lock screen closes and opens
        // MainActivity instead.
        if (!PermissionUtils.hasPermissions(this)) {
            this.finish();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            return;
        }
        // These window flags let the activity appear above the keyguard, dismiss a non-secure
        // keyguard and hide the status bar.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A fixed background shows until applyBlurredBackground swaps in the blurred album art.
        getWindow().setBackgroundDrawableResource(R.drawable.lock_screen_bg);
        setContentView(R.layout.activity_lock_screen_drawer);

        handler = new WeakHandler<>(this);

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Views must be bound before setupViews and every subscription below, since all of them
        // write to the views.
        bindViews();

        setupViews();

        registerUserPresentReceiver();

        // Ticker values are millisecond positions; they are observed on the main thread because
        // updateProgress writes to views.
        subscriptions.add(ProgressTicker.getInstance().progress().subscribeOn(Schedulers.computation()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(l -> updateProgress(l),
                        e -> LogUtils.logError("LockScreenActivity", "PlayerPresenter: Error refreshing time text", e)));
        if (!PlaybackState.isPlaying) { // not playing: read the current position once
            // The one-off read runs on the single scheduler, so the player call stays off the main
            // thread while the result still lands on it.
            subscriptions.add(Single.fromCallable(() -> MusicPlayer.position())
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe((l) -> {
                        updateProgress(l);
                    }, e -> e.printStackTrace())
            );
        }

        if (progressBar != null) {
            // One shared stream of seek bar events feeds two subscribers: the first tracks whether
            // a drag is in progress, the second performs the seeks. With LATEST backpressure,
            // intermediate events are dropped if a subscriber falls behind.
            Flowable<SeekBarChangeEvent> seekEvents = RxSeekBar.changeEvents(progressBar)
                    .toFlowable(BackpressureStrategy.LATEST).ofType(SeekBarChangeEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .share();
            subscriptions.add(seekEvents.subscribe(event -> {
                        if (event instanceof SeekBarStartChangeEvent) {
                            seeking = true;
                        } else if (event instanceof SeekBarStopChangeEvent) {
                            seeking = false;
                        }
                    }, e -> LogUtils.logError(getClass().getSimpleName(), "Error in seek change event", e))
            );

            // Only changes made by the user seek. throttleLast passes the most recent value of
            // each 15 ms window, so a 200 ms drag issues about 13 seeks rather than one per
            // progress step. Each seek runs on the single scheduler, then the position text shows
            // the requested progress.
            subscriptions.add(seekEvents
                    .ofType(SeekBarProgressChangeEvent.class).filter(SeekBarProgressChangeEvent::fromUser)
                    .throttleLast(15L, TimeUnit.MILLISECONDS)
                    .subscribe(event -> subscriptions.add(Completable.fromAction(() -> MusicPlayer.seek(event.progress()))
                            .subscribeOn(Schedulers.single())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> updateProgressText(event.progress()),
                                    e -> e.printStackTrace())),
                            e -> LogUtils.logError(getClass().getSimpleName(), "Error receiving seekbar progress", e))
            );
        }

        // The emitted flag is ignored because updatePlayPauseIcon reads PlaybackState.isPlaying
        // itself.
        subscriptions.add(PlaybackState.playStateChanges.share()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playing -> {
                    updatePlayPauseIcon();
                }, e -> {
                    e.printStackTrace();
                }));

        subscribePlayerEvents();
        subscribeCurrentSong();

        // Starts the watcher that keeps the album art square after each layout pass.
        updateAlbumArtSize();
    }

    /**
     * Asks for confirmation before turning the lock screen off; only the positive button acts, and
     * cancel just dismisses the dialog.
     */
    private void showDisableDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.lock_screen_disable_confirm).content(R.string.enable_lock_screen_tip).
                negativeText(R.string.dialog_cancel).positiveText(R.string.lock_screen_turn_off).
                onPositive((dialog, which) -> {
                    disableLockScreen();
                });
        builder.show();
    }

    /**
     * Stores the disabled setting, so later onCreate calls finish straight away, then closes this
     * screen.
     */
    private void disableLockScreen() {
        EventLogger.logEvent(this, "", "");
        PreferencesHolder preH = PreferencesHolder.getInstance(this);
        preH.disableLockScreen();
        finish();
    }

    /**
     * Routes player broadcasts to handlers on the main thread after PlaybackState.init. Metadata
     * and play-state changes both go to refreshPlayerState, refresh and playlist actions have
     * their own handlers, and any other action is ignored.
     */
    private void subscribePlayerEvents() {
        PlaybackState.init();
        subscriptions.add(PlaybackState.broadcasts
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(intent -> {
                    String action = intent.getAction();
                    Log.e("BaseActivity", "receive action:" + action);
                    if (action.equals("com.avee.music.player.metachanged")) {
                        refreshPlayerState();
                    } else if (action.equals("com.avee.music.player.playstatechanged")) {
                        refreshPlayerState();
                    } else if (action.equals("com.avee.music.player.refresh")) {
                        onRefresh();
                    } else if (action.equals("com.avee.music.player.playlistchanged")) {
                        onPlaylistChanged();
                    }
                }, e -> LogUtils.logError("LockScreenActivity", "PlayerPresenter: Error sending broadcast", e)));
    }

    /**
     * Integer division truncates the millisecond position to whole seconds; for example, 83900 ms
     * is shown as 83 s.
     */
    private void updateProgressText(int progress) {
        long seconds = progress / 1000;
        positionText.setText(ArtworkUtils.formatDuration(this, seconds));
    }

    /**
     * The null check means the receiver is registered at most once; any broadcast matching the
     * filter finishes this activity.
     */
    private void registerUserPresentReceiver() {
        if (userPresentReceiver == null) {
            userPresentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LockScreenActivity.this.finish();
                }
            };
            registerReceiver(userPresentReceiver, new IntentFilter("com.avee.music.player.user_present"));
        }
    }

    /**
     * Does nothing if onCreate returned before registering; clearing the field means a second call
     * will not unregister the same receiver again.
     */
    private void unregisterUserPresentReceiver() {
        if (userPresentReceiver != null) {
            unregisterReceiver(userPresentReceiver);
            userPresentReceiver = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports a screen view each time the activity becomes visible, not only when it is
        // created.
        EventLogger.logScreen(this, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the composite cuts every stream at once, including the album-art layout
        // watcher and any pending blur, and anything added to it afterwards is disposed
        // immediately.
        subscriptions.dispose();
        if (progressBar != null) {
            // Clearing the listener and its field drops the seek bar's reference to the anonymous
            // class that points back at this activity.
            progressBar.setOnTouchListener(null);
        }
        progressTouchListener = null;
        unregisterUserPresentReceiver();
    }

    /**
     * Looks up every view by id; progressBar is the only one the rest of the class null-checks.
     */
    private void bindViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerPanel = findViewById(R.id.drawer);
        timeText = findViewById(R.id.tv_time);
        dateText = findViewById(R.id.tv_date);
        albumArt = findViewById(R.id.iv_album_art);
        songTitleText = findViewById(R.id.tv_song_title);
        prevButton = findViewById(R.id.iv_btn_pre);
        playPauseButton = findViewById(R.id.iv_btn_play_pause);
        nextButton = findViewById(R.id.iv_btn_next);
        positionText = findViewById(R.id.tv_song_position);
        durationText = findViewById(R.id.tv_song_duration);
        progressBar = findViewById(R.id.sb_song_progress);
        slidePrompt = findViewById(R.id.htv_slide_prompt);
        popupMenuButton = findViewById(R.id.iv_popup_menu);
        backgroundView = findViewById(R.id.iv_bg);
    }

    private void setupViews() {
        // The drawer starts open at the end edge and spans the full width, so swiping it shut is
        // the gesture that reaches onDrawerClosed.
        drawerLayout.openDrawer(Gravity.END);
        drawerLayout.addDrawerListener(this);
        drawerPanel.getLayoutParams().width = screenWidth;

        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        popupMenuButton.setOnClickListener(this);

        // The custom touch listener keeps the drawer from taking over a drag that starts on the
        // seek bar.
        progressBar.setOnTouchListener(progressTouchListener);
        progressBar.setThumb(VectorDrawableCompat.create(getResources(), R.drawable.ic_lock_progress, null));
        // The accent tint is applied only when the theme defines one; otherwise the progress and
        // thumb drawables keep their own colours.
        if (ThemeUtils.hasAccentColor(this)) {
            progressBar.getProgressDrawable().setColorFilter(ThemeUtils.getAccentColor(this), PorterDuff.Mode.SRC_ATOP);
            progressBar.getThumb().setColorFilter(ThemeUtils.getAccentColor(this), PorterDuff.Mode.SRC_ATOP);
        }

        songTitleText.setText("");

        slidePrompt.setCompoundDrawablesWithIntrinsicBounds(VectorDrawableCompat.create(
                getResources(), R.drawable.ic_lock_slide, null), null, null, null);

        // Both calls start repeating cycles: startHighlight receives this activity as its
        // listener, whose onSeekRequested queues the next prompt, and updateClock reschedules
        // itself.
        showSlidePrompt();
        updateClock();
    }

    /**
     * Closing the drawer acts as the unlock gesture: it logs the event, stops the hint animation
     * and finishes the activity.
     */
    @Override
    public void onDrawerClosed(View view) {
        EventLogger.logEvent(this, "", "");
        slidePrompt.stopHighlight();
        finish();
    }

    @Override
    public void onDrawerSlide(View view, float v) {

    }

    @Override
    public void onDrawerOpened(View view) {

    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        super.onServiceConnected(componentName, iBinder);
    }

    @Override
    public void refreshPlayerState() {
        super.refreshPlayerState();
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101: // clock tick
                updateClock();
                break;
            case 103: // replay the slide hint
                showSlidePrompt();
                break;
            case 8192: // close request
                finish();
                break;
        }
    }

    /**
     * Skips the post if the same code is already queued, so repeated calls never stack timers; for
     * example, two updateClock calls within 500 ms leave a single pending 101.
     */
    private void scheduleMessage(int message, long delay) {
        if (!handler.hasMessages(message)) {
            handler.sendEmptyMessageDelayed(message, delay);
        }
    }

    /**
     * Redraws the date and time from the current moment and queues the next redraw after 500 ms,
     * so a minute change appears within about half a second.
     */
    private void updateClock() {
        Date date = new Date();
        dateText.setText(dateFormat.format(date));
        timeText.setText(timeFormat.format(date));
        scheduleMessage(101, 500);
    }

    /**
     * The position text is always refreshed, but the thumb is only moved when no drag is in
     * progress, so ticks do not fight the user's finger.
     */
    private void updateProgress(long progress) {
        if (progressBar != null) {
            if (!seeking) {
                progressBar.setProgress((int) progress);
            }
            positionText.setText(ArtworkUtils.formatDuration(this, progress / 1000l));
        }
    }

    private void showSlidePrompt() {
        slidePrompt.startHighlight(HighLightTextView.Direction.RIGHT, this);
    }

    @Override
    public void onSeekRequested() {
        if (!handler.hasMessages(103)) {
            handler.sendEmptyMessageDelayed(103, 800);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_btn_pre:
                EventLogger.logEvent(this, "", "");
                TaskExecutor.execute(() -> MusicPlayer.previous(this, true));
                break;
            case R.id.iv_btn_next:
                EventLogger.logEvent(this, "", "");
                MusicPlayer.next(this);
                break;
            case R.id.iv_btn_play_pause:
                if (PlaybackState.isPlaying) {
                    EventLogger.logEvent(this, "", "");
                } else {
                    EventLogger.logEvent(this, "", "");
                }
                playRequested = true;
                TaskExecutor.execute(() -> MusicPlayer.playOrPause());
                break;
            case R.id.iv_popup_menu:
                EventLogger.logEvent(this, "", "");
                showDisableDialog();
                break;
        }
    }

    private void updatePlayPauseIcon() {
        if (PlaybackState.isPlaying) {
            playPauseButton.setImageResource(R.drawable.ic_lock_pause);
        } else {
            playPauseButton.setImageResource(R.drawable.ic_lock_play);
        }
    }

    /**
     * distinctUntilChanged skips an emission equal to the previous song, so art and text are not
     * rebuilt for it. The seek bar maximum is the duration in milliseconds, matching the
     * millisecond positions given to setProgress and seek; for example, a 215000 ms song shows 215
     * s and gets a maximum of 215000.
     */
    private void subscribeCurrentSong() {
        subscriptions.add(PlaybackState.currentSongSubject
                .toFlowable(BackpressureStrategy.LATEST)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(song -> {
                    loadAlbumArt(song);
                    updatePlayPauseIcon();
                    String name = song.title + " - " + song.artist;
                    songTitleText.setText(name);
                    long duration = song.duration;
                    durationText.setText(ArtworkUtils.formatDuration(this, duration / 1000));
                    progressBar.setMax((int) (duration));
                }, e -> e.printStackTrace()));
    }

    /**
     * Returns early when the album is unchanged and has no artwork version recorded. A recorded
     * version both forces a reload and becomes the Glide cache signature, so a new version avoids
     * the cached image.
     */
    private void loadAlbumArt(Song song) {
        // the same album is loaded again only when its artwork version changed
        if (song.albumId == lastAlbumId && !PlaybackState.artworkVersions.containsKey(song.albumId)) {
            return;
        }
        lastAlbumId = song.albumId;
        // This first request fills the album art view, falling back to the default image on error,
        // and skips the fade animation.
        Glide.with(getApplicationContext()).
                load(ArtworkUtils.getAlbumArtUri(song.albumId)).
                signature(new StringSignature(PlaybackState.artworkVersions.containsKey(song.albumId) ? "" + PlaybackState.artworkVersions.get(song.albumId) : "")).
                error(R.drawable.ic_music_default_big).
                dontAnimate()
                .into(albumArt);
        updateAlbumArtSize();
        // A second, 128 by 128 bitmap request feeds the blur; if it fails, the default image is
        // decoded instead, so the background is still updated.
        Glide.with(this).load(ArtworkUtils.getAlbumArtUri(song.albumId)).asBitmap().centerCrop().override(128, 128).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                applyBlurredBackground(bitmap);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                Glide.with(LockScreenActivity.this.getApplicationContext()).
                        load(Integer.valueOf(R.drawable.ic_music_default_big)).
                        asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        applyBlurredBackground(bitmap);
                    }
                });
            }
        });
    }

    private void applyBlurredBackground(Bitmap bitmap) {
        // Blurring runs on the computation scheduler. When it finishes, the window background is
        // made transparent so the blurred image view behind the content shows through.
        subscriptions.add(Single.fromCallable(() -> BlurUtils.createBlurredDrawable(bitmap, this, 2, 25, 0x44000000))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(drawable -> {
                    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    backgroundView.setImageDrawable(drawable);
                }, e -> e.printStackTrace()));
    }

    private void updateAlbumArtSize() {
        // Each call disposes the previous watcher before starting a new one. Layout events are
        // debounced by 30 ms; once the parent is square the watcher disposes itself, otherwise the
        // art is set to the shorter side, so a 1080 by 900 parent gives a 900 by 900 image.
        if (albumArtSubscription != null) {
            albumArtSubscription.dispose();
        }
        albumArtSubscription = RxView.layoutChangeEvents(albumArt)
                .debounce(30L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((layoutChangeEvent) -> {
                    FrameLayout parent = (FrameLayout) albumArt.getParent();
                    int width = parent.getMeasuredWidth();
                    int height = parent.getMeasuredHeight();
                    if (width == height) {
                        albumArtSubscription.dispose();
                        return;
                    }

                    // keep the artwork square inside its container
                    int size = Math.min(width, height);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) albumArt.getLayoutParams();
                    params.width = size;
                    params.height = size;
                    albumArt.setLayoutParams(params);
                }, e -> {
                    e.printStackTrace();
                });
        subscriptions.add(albumArtSubscription);
    }

    // stops the drawer from taking over touches while the seek bar is dragged
    private View.OnTouchListener progressTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On press, the parent is told not to intercept the gesture, and on release it may
            // intercept again. Every event is then passed to the seek bar itself and reported as
            // consumed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            v.onTouchEvent(event);
            return true;
        }
    };
}
