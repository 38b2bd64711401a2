/*
 * Lets the user edit the title, album, artist and genre of the one song passed in the launching
 * intent, and optionally pick and crop a new cover image, then writes the changes into the Android
 * media store. onCreate reads the song, binds and themes the views and loads the artwork;
 * populateFields fills the text boxes and attaches watchers that reveal the save menu item once a
 * value differs from where it started. Saving runs as a chain: saveTags clears Glide's disk cache
 * when a cover file exists, writeTags updates the media rows on an io thread, and
 * finishWithSuccess then replaces the album art row before closing. Results that arrive while the
 * screen is paused are parked in pendingSaveResult and run from onResume, and every Rx job is
 * tracked in subscriptions so onDestroy can dispose it.
 */
package zendatra.style.musicopo.playemp3.musicplay.f9.activities;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.appthemeengine.ATEActivity;
import com.afollestad.appthemeengine.e;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import musicplayer.musicapps.music.mp3player.PlayerManager;
import musicplayer.musicapps.music.mp3player.core.Song;
import musicplayer.musicapps.music.mp3player.core.ThemeUtils;
import musicplayer.musicapps.music.mp3player.core.Genre;
import musicplayer.musicapps.music.mp3player.utils.PreferencesHolder;
import musicplayer.musicapps.music.mp3player.utils.PlaybackState;
import musicplayer.musicapps.music.mp3player.utils.EventLogger;
import musicplayer.musicapps.music.mp3player.utils.ThemeKeyProvider;
import musicplayer.musicapps.music.mp3player.utils.LocaleWrapper;
import musicplayer.musicapps.music.mp3player.utils.ArtworkUtils;
import musicplayer.musicapps.music.mp3player.rx.RxUtils;
import musicplayer.musicapps.music.mp3player.storage.StorageUtils;
import musicplayer.musicapps.music.mp3player.data.SongLoader;
import zendatra.style.musicopo.playemp3.musicplay.f9.R;

/**
 * Besides the editor itself, supplies the theme style through b() and the theme key through a(),
 * which applyThemeColors passes to the theme engine calls.
 */
public class SongTagEditorActivity extends ATEActivity implements com.afollestad.appthemeengine.a.a_2 {

    /**
     * Label views in layout order title, album, artist, genre; code takes the last element as the
     * genre label and hides it together with the genre box.
     */
    @BindViews({R.id.title, R.id.album, R.id.artist, R.id.genre})
    List<TextView> titleViews;
    @BindView(R.id.title_edit_text)
    EditText titleEditText;
    @BindView(R.id.album_edit_text)
    EditText albumEditText;
    @BindView(R.id.artist_edit_text)
    EditText artistEditText;
    @BindView(R.id.genre_edit_text)
    EditText genreEditText;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.album_art)
    ImageView albumArt;
    @BindView(R.id.albumart_bg)
    ImageView albumArtBackground;

    /**
     * Gets the song's path added in onCreate.
     */
    List<String> filePaths = new ArrayList<>();

    /**
     * True between onResume and onPause; whenResumed reads it to choose between running a save
     * result now or deferring it.
     */
    private boolean resumed;
    /**
     * Holds at most one deferred action; a second deferral before resuming replaces the first.
     */
    private Runnable pendingSaveResult;
    /**
     * Null until onCreateOptionsMenu runs; its visibility also serves as the unsaved-changes flag
     * read by onBackPressed and writeTags.
     */
    private MenuItem saveMenuItem;

    /**
     * Baseline values that writeTags compares the trimmed box contents against; originalGenre is
     * filled only after the asynchronous genre query.
     */
    private String originalTitle;
    private String originalAlbum;
    private String originalArtist;
    private String originalGenre;
    private CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Acts only on true, so once the save item is shown a later false, such as text typed back to
     * its start, leaves it visible.
     */
    private ValueChangeListener changeListener = enabled -> {
        if (saveMenuItem != null && enabled) {
            tagChanged = true;
            saveMenuItem.setVisible(true);
        }
    };
    private Song song;
    /**
     * Destination file of the crop; kept across recreation through the saved state so a finished
     * crop can still be shown and saved.
     */
    private Uri captureUri;
    private Unbinder unbinder;
    private ProgressDialog progressDialog;
    /**
     * Absolute path of the artwork file; once set, saveTags clears the disk cache and
     * finishWithSuccess replaces the album art row.
     */
    private String coverPath;
    private boolean coverChanged;
    private boolean tagChanged;
    /**
     * Set when the activity is recreated, so setGenreText leaves the genre box text as it is
     * instead of overwriting it.
     */
    private boolean restoring;
    /**
     * Genre the song belonged to when loaded; its id names the membership removed when the genre
     * is changed.
     */
    private Genre genre;

    private Context context;

    /**
     * Puts the song into the extras under the "song" key as a Serializable, which is the only form
     * onCreate accepts.
     */
    public static Intent createIntent(Context context, Song song) {
        Intent intent = new Intent(context, SongTagEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("song", song);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int b() {
        // The "dark_theme" preference selects the dark style; a missing preference means the light
        // one.
        boolean dark = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dark_theme", false);
        return dark ? R.style.AppThemeDark : R.style.AppThemeLight;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the stored language before the activity reads any resources,
        // so every string and layout resolves in that locale.
        super.attachBaseContext(LocaleWrapper.wrap(base, PreferencesHolder.getInstance(base).getLanguage()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            finish();
            return;
        }
        // Missing intent, extras or a non-Song extra each end the screen before any view is set
        // up.
        Serializable serializable = extras.getSerializable("song");
        if (serializable != null && serializable instanceof Song) {
            // Restored flags are read before loadAlbumArt runs, so a cover cropped before
            // recreation is loaded from captureUri instead of the media store.
            if (savedInstanceState != null) {
                restoring = true;
                coverChanged = savedInstanceState.getBoolean("CoverChanged", false);
                tagChanged = savedInstanceState.getBoolean("TagChanged", false);
                captureUri = savedInstanceState.getParcelable("CaptureUri");
                coverPath = savedInstanceState.getString("CoverPath");
            }
            song = (Song) serializable;
            filePaths.add(song.path);
            if (filePaths.isEmpty()) {
                finish();
                return;
            }
            // The content view must exist before ButterKnife binds, and the bound views are needed
            // by the theming, action bar and artwork steps that follow.
            setContentView(R.layout.song_tag_editor);
            if (ThemeUtils.isCustomColor(this)) {
                a(this);
            }
            unbinder = ButterKnife.bind(this);
            // context is read by loadAlbumArt and the Glide callbacks, so it is set before those
            // run.
            context = this;
            applyThemeColors();
            setupActionBar();
            loadAlbumArt();
        } else {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Runs a save outcome that finished while paused, then clears it so it runs once.
        if (pendingSaveResult != null) {
            pendingSaveResult.run();
            pendingSaveResult = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These four values are what onCreate reads back when the activity is recreated.
        outState.putParcelable("CaptureUri", captureUri);
        outState.putString("CoverPath", coverPath);
        outState.putBoolean("CoverChanged", coverChanged);
        outState.putBoolean("TagChanged", tagChanged);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing pending jobs first keeps their callbacks from touching views that unbind
        // releases next.
        subscriptions.clear();
        unbinder.unbind();
    }

    @Override
    public String a() {
        return ThemeKeyProvider.getKey(this);
    }

    private void loadAlbumArt() {
        // The artwork version stamp forces a reload after the cover has been replaced
        long version = 0;
        // Albums missing from the map use version 0. After saveTags stores, say, 1700000000000 for
        // this album, the signature string becomes "1700000000000" and Glide treats it as a new
        // cache key instead of serving the old bitmap.
        if (PlaybackState.artworkVersions.containsKey(song.albumId)) {
            version = PlaybackState.artworkVersions.get(song.albumId);
        }
        // Shows the cropped file when a new cover was chosen and its URI survived, otherwise the
        // album's media store artwork.
        Glide.with(context).load(coverChanged && captureUri != null ? captureUri : ArtworkUtils.getAlbumArtUri(song.albumId))
                .signature(new StringSignature(version + ""))
                .listener(new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model,
                                                   Target<GlideDrawable> target,
                                                             boolean isFirstResource) {
                        // Without artwork the background falls back to the default drawable with
                        // the same two transformations; returning true tells Glide the failure has
                        // been handled here.
                        Glide.with(context).load(Integer.valueOf(R.drawable.ic_music_default_big)).transform(new BitmapTransformation[]
                                        {new com.zjs.glidetransform.b_2(context, 25), new com.zjs.glidetransform.a_2(context, 0x44000000)})
                                .into(albumArtBackground);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource,
                                                     Uri model,
                                                               Target<GlideDrawable> target,
                                                                         boolean isFromMemoryCache,
                                                                         boolean isFirstResource) {
                        // Returning false lets Glide put the loaded image into the target as
                        // usual.
                        return false;
                    }
                }).transform(new BitmapTransformation[]{new com.zjs.glidetransform.b_2(context, 25),
                        new com.zjs.glidetransform.a_2(context, 0x44000000)})
                .into(albumArtBackground);
        // The foreground copy loads from the same source with the same signature, untransformed,
        // with the default drawable as both placeholder and error image.
        Glide.with(context).load(coverChanged && captureUri != null ? captureUri : ArtworkUtils.getAlbumArtUri(song.albumId))
                .signature(new StringSignature(version + ""))
                .placeholder(R.drawable.ic_music_default_big)
                .error(R.drawable.ic_music_default_big)
                .into(albumArt);
        // Text fields are only filled for a song with a file path.
        if (TextUtils.isEmpty(song.path)) return;
        populateFields();
    }

    private void populateFields() {
        originalTitle = song.title;
        originalAlbum = song.album;
        originalArtist = song.artist;

        titleEditText.setText(originalTitle);
        // Each watcher is attached after setText, so the initial fill does not reveal the save
        // item and the watcher's baseline is the loaded text.
        titleEditText.setSelection(titleEditText.getText().length());
        titleEditText.addTextChangedListener(new TagTextWatcher(titleEditText, changeListener));
        albumEditText.setText(originalAlbum);
        albumEditText.setSelection(albumEditText.getText().length());
        albumEditText.addTextChangedListener(new TagTextWatcher(albumEditText, changeListener));
        artistEditText.setText(originalArtist);
        artistEditText.setSelection(artistEditText.getText().length());
        artistEditText.addTextChangedListener(new TagTextWatcher(artistEditText, changeListener));

        // Queries the genre on an io thread and applies it on the main thread; the disposable is
        // kept so onDestroy can cancel it.
        Disposable genreSubscription = createGenreObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(genre -> {
                    // An empty genre name hides both the genre box and its label, the last entry
                    // of titleViews.
                    if (TextUtils.isEmpty(genre.name)) {
                        genreEditText.setVisibility(View.GONE);
                        titleViews.get(titleViews.size() - 1).setVisibility(View.GONE);
                    }
                    this.genre = genre;
                    setGenreText(genre.name);
                }, throwable -> {
                    // On failure a genre with id -1 keeps later code from meeting null, and
                    // because originalGenre stays null writeTags treats the genre as unchanged.
                    genre = new Genre(-1, "", -1, 0);
                    genreEditText.setVisibility(View.GONE);
                    titleViews.get(titleViews.size() - 1).setVisibility(View.GONE);
                    throwable.printStackTrace();
                });
        subscriptions.add(genreSubscription);
    }

    /**
     * Sets the genre baseline for writeTags; the watcher is attached afterwards so its own
     * baseline is whatever text the box holds at that moment.
     */
    private void setGenreText(String genreName) {
        originalGenre = genreName;
        // While restoring, the box keeps its restored text rather than being reset to the stored
        // genre.
        if (!restoring) {
            genreEditText.setText(genreName);
        }
        genreEditText.setSelection(genreEditText.getText().length());
        genreEditText.addTextChangedListener(new TagTextWatcher(genreEditText, changeListener));
    }

    private Single<Genre> createGenreObservable() {
        // Reads the first genre row for the song; when the cursor is null or has no rows the
        // result keeps an empty name and id -1.
        return Single.fromCallable(() -> {
            String genreName = "";
            int genreId = -1;
            ContentResolver resolver = getContentResolver();
            String[] projection = new String[]{MediaStore.Audio.Genres.NAME, ""};
            // The song id is narrowed to int because getContentUriForAudioId takes an int audio
            // id.
            Cursor cursor = resolver.query(MediaStore.Audio.Genres.getContentUriForAudioId("external", (int) song.id), projection, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.NAME));
                    int id = cursor.getInt(cursor.getColumnIndex(""));
                    // A null name keeps the empty default, so callers can test with
                    // TextUtils.isEmpty.
                    if (name != null) {
                        genreName = name;
                    }
                    genreId = id;
                }
                cursor.close();
            }
            return new Genre(genreId, genreName, -1, 0);
        });
    }

    private void applyThemeColors() {
        // Two styling paths: without a custom colour the theme engine colours labels and boxes;
        // with one, each box underline switches between the accent colour when focused and another
        // colour when not.
        boolean isCostomColor = ThemeUtils.isCustomColor(this);
        if(!isCostomColor) {
            int prothemeColor = e.k(this, a());

            int textColorPrimary = e.i(this, a());
            ButterKnife.apply(titleViews, (view, index) -> view.setTextColor(prothemeColor));
            List<EditText> views = new ArrayList<>();
            views.add(titleEditText);
            views.add(albumEditText);
            views.add(artistEditText);
            views.add(genreEditText);
            int filterColor = ArtworkUtils.getFilterColor(e.c(this, a()));
            ButterKnife.apply(views, (view, index) -> {
                com.afollestad.appthemeengine.c.b_2.a(view, filterColor, false);
                view.setTextColor(textColorPrimary);
            });
        }else {
            int prothemeColor = e.k(this, a());
            int textColorPrimary = e.i(this, a());
            boolean isDarkTheme = ThemeUtils.isDarkTheme(this);
            int accentColor = ThemeUtils.getAccentColor(this);
            // On the light theme the accent is replaced by the colorAccentDarkTheme resource.
            if(!isDarkTheme) accentColor=getResources().getColor(R.color.colorAccentDarkTheme);

            List<EditText> views = new ArrayList<>();
            views.add(titleEditText);
            views.add(albumEditText);
            views.add(artistEditText);
            views.add(genreEditText);

            // Copied into an effectively final local so the lambdas below can capture it.
            int finalAccentColor = accentColor;
            View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> v.getBackground().setColorFilter(
                    hasFocus ? finalAccentColor : prothemeColor, PorterDuff.Mode.SRC_IN);

            ButterKnife.apply(views, (view, index) -> {
                view.setTextColor(textColorPrimary);
                // Sets the starting underline colour from the current focus, because the listener
                // only reacts to later focus changes.
                view.getBackground().setColorFilter(view.hasFocus() ? finalAccentColor : prothemeColor, PorterDuff.Mode.SRC_IN);
                view.setOnFocusChangeListener(focusChangeListener);
            });
        }
    }

    public void setupActionBar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // setSupportActionBar was just given the toolbar, so an action bar is present here.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.edit_tags));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.song_edit_menu, menu);
        // Kept so the change listener, onBackPressed and writeTags can read and toggle the save
        // item.
        saveMenuItem = menu.findItem(R.id.menu_save);
        if (saveMenuItem != null) {
            boolean isDarkTheme = ThemeUtils.isDarkTheme(this);
            if(isDarkTheme)
                saveMenuItem.getIcon().setColorFilter(ThemeUtils.getAccentColor(this), PorterDuff.Mode.SRC_ATOP);
            // After recreation the restored flags show the save item straight away.
            if (tagChanged || coverChanged) {
                saveMenuItem.setVisible(true);
            }
        }
        return result;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button goes through onBackPressed so unsaved changes get the discard
                // prompt.
                onBackPressed();
                break;
            case R.id.menu_save:
                EventLogger.log(context, "", "");
                saveTags();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveTags() {
        // A blank title, after trimming, stops the save with a toast and leaves the screen open.
        if (TextUtils.isEmpty(titleEditText.getText().toString().trim())) {
            Toast.makeText(this, R.string.title_is_null, Toast.LENGTH_SHORT).show();
            return;
        }
        // With a cover file the album's artwork version is bumped and Glide's disk cache cleared
        // on a background thread, as Glide requires, before writeTags runs on the main thread.
        if (coverPath != null) {
            PlaybackState.artworkVersions.put(song.albumId, System.currentTimeMillis());
            subscriptions.add(Completable.fromAction(() ->
                    Glide.get(this).clearDiskCache())
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> writeTags(), throwable -> throwable.printStackTrace()));

        } else {
            writeTags();
        }
    }

    @Override
    public void onBackPressed() {
        // A visible save item means unsaved edits, so leaving asks first.
        if (saveMenuItem.isVisible()) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showDiscardDialog() {
        try {
            // Confirming finishes without saving, cancelling dismisses the dialog; any exception
            // while building or showing it is printed and the screen stays open.
            new MaterialDialog.Builder(context)
                    .title(R.string.discard)
                    .content(R.string.tag_edit_discard_change)
                    .positiveText(R.string.button_ok)
                    .negativeText(R.string.dialog_cancel)
                    .onPositive((dialog, which) -> finish())
                    .onNegative((dialog, which) -> {
                        EventLogger.log(context, "", "");
                        dialog.dismiss();
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeTags() {
        showProgress();
        // Runs on an io thread. Each field counts as changed only when its trimmed text differs
        // from the original, so with original "Song" the input " Song " is unchanged.
        Disposable saveTagSubscription = Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            if (!saveMenuItem.isVisible()) {
                return;
            }
            String newTitle = titleEditText.getText().toString().trim();
            String newAlbum = albumEditText.getText().toString().trim();
            String newArtist = artistEditText.getText().toString().trim();
            String newGenre = genreEditText.getText().toString().trim();
            boolean isTitleChanged = originalTitle != null
                    && newTitle != null && !originalTitle.equals(newTitle);
            boolean isAlbumChanged = originalAlbum != null
                    && newAlbum != null && !originalAlbum.equals(newAlbum);
            boolean isArtistChanged = originalArtist != null
                    && newArtist != null && !originalArtist.equals(newArtist);
            boolean isGenreChanged = originalGenre != null
                    && newGenre != null && !originalGenre.equals(newGenre);

            // With no tag change it still reports success, so finishWithSuccess can go on to
            // replace the cover.
            if (!isTitleChanged && !isAlbumChanged && !isArtistChanged && !isGenreChanged) {
                emitter.onSuccess(true);
                return;
            }

            ContentResolver resolver = getContentResolver();
            // The three audio columns go out in one update, and the in-memory song is updated too
            // so the now-playing refresh shows the new values.
            if (isTitleChanged || isAlbumChanged || isArtistChanged) {
                ContentValues contentValues = new ContentValues();
                if (isArtistChanged) {
                    EventLogger.log(context, "", "");
                    contentValues.put(MediaStore.Audio.AudioColumns.ARTIST, newArtist);
                    song.artist = newArtist;
                }
                if (isAlbumChanged) {
                    EventLogger.log(context, "", "");
                    contentValues.put(MediaStore.Audio.AudioColumns.ALBUM, newAlbum);
                    song.album = newAlbum;
                }
                if (isTitleChanged) {
                    EventLogger.log(context, "", "");
                    contentValues.put(MediaStore.Audio.AudioColumns.TITLE, newTitle);
                    song.title = newTitle;
                }
                int rows = resolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        , contentValues, ""
                        , new String[]{"" + song.id});
                // No updated row reports false, which hides the progress dialog and shows an error
                // while keeping the screen open.
                if (rows < 1) {
                    emitter.onSuccess(false);
                    return;
                }
            }

            if (isGenreChanged) {
                EventLogger.log(context, "", "");
                // the song moves to the genre of the new name; the old genre keeps its name and other songs
                long newGenreId = -1;
                // Reuses the first existing genre whose name matches exactly.
                Cursor cursor = resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Genres._ID},
                        MediaStore.Audio.Genres.NAME + "=?",
                        new String[]{newGenre}, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        newGenreId = cursor.getLong(0);
                    }
                    cursor.close();
                }
                // When no genre has that name a new one is inserted and its id read from the
                // returned URI; a null URI leaves the id at -1.
                if (newGenreId < 0) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Audio.Genres.NAME, newGenre);
                    Uri uri = resolver.insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        newGenreId = ContentUris.parseId(uri);
                    }
                }
                ContentValues member = new ContentValues();
                member.put(MediaStore.Audio.Genres.Members.AUDIO_ID, song.id);
                // The song joins the new genre first and only leaves the old one when that insert
                // succeeds, so a failure leaves it in its previous genre instead of none.
                if (newGenreId < 0 || resolver.insert(MediaStore.Audio.Genres.Members.getContentUri("external", newGenreId), member) == null) {
                    Log.e("SongTagEditorActivity", "Update genre failed");
                } else {
                    resolver.delete(MediaStore.Audio.Genres.Members.getContentUri("external", genre.id),
                            MediaStore.Audio.Genres.Members.AUDIO_ID + "=?",
                            new String[]{"" + song.id});
                }
            }
            // A failed genre move is only logged; the result is still success.
            emitter.onSuccess(true);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // Handled on the main thread, but only while resumed; otherwise held until onResume.
            whenResumed(() -> {
                if (result) {
                    // The player is refreshed only when the edited song is the one currently
                    // playing.
                    if (song.id == PlaybackState.currentSongId) {
                        updateNowPlaying();
                    }
                    finishWithSuccess();
                } else {
                    hideProgress();
                    Toast.makeText(context, R.string.tag_edit_error, Toast.LENGTH_LONG).show();
                }
            });
        }, throwable -> {
            whenResumed(() -> {
                hideProgress();
                Toast.makeText(context, R.string.tag_edit_error, Toast.LENGTH_LONG).show();
                // An exception during the save shows the error and closes the screen.
                finish();
            });
            throwable.printStackTrace();
        });
        subscriptions.add(saveTagSubscription);
    }

    // a save that ends while the screen is away is shown when it comes back
    private void whenResumed(Runnable action) {
        // Runs immediately while resumed, otherwise replaces any earlier pending action.
        if (resumed) {
            action.run();
        } else {
            pendingSaveResult = action;
        }
    }

    private void updateNowPlaying() {
        // Refreshes the player off the main thread and pushes the edited song through the subject
        // so observers of the current song see the new tags.
        subscriptions.add(RxUtils.runAsync(PlayerManager::refreshNowPlaying));
        PlaybackState.currentSong = song;
        PlaybackState.currentSongSubject.onNext(PlaybackState.currentSong);
    }

    private void showProgress() {
        // One dialog is built lazily and reused; it cannot be cancelled, so back does not dismiss
        // it mid-save.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.saving_tags));
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void finishWithSuccess() {
        // Without a cover file the tag result is final; otherwise the album art row is replaced
        // first and the screen closes only if that works.
        if (coverPath == null) {
            hideProgress();
            Toast.makeText(context, R.string.tag_edit_success, Toast.LENGTH_LONG).show();
            finish();
        } else {
            replaceAlbumArt().subscribe(success -> {
                hideProgress();
                if (success) {
                    // Clears Glide's memory cache, on the main thread where Glide requires it, so
                    // no view reuses the old cover bitmap.
                    Glide.get(this).clearMemory();
                    EventLogger.log(context, "", "");
                    Toast.makeText(context, R.string.tag_edit_success, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // A failed cover replacement keeps the screen open after the toast.
                    Toast.makeText(this, R.string.change_cover_failed, Toast.LENGTH_LONG).show();
                    EventLogger.log(context, "", "");
                }
            }, throwable -> {
                hideProgress();
                Toast.makeText(this, R.string.change_cover_failed, Toast.LENGTH_LONG).show();
                throwable.printStackTrace();
                EventLogger.log(context, "", "");
            });
        }
    }

    /**
     * Captures the box text at construction as its baseline and reports true only when the trimmed
     * new text is non-empty and differs from that baseline. With baseline "Rock", typing "Rock "
     * reports false after trimming, and clearing the box also reports false.
     */
    private static class TagTextWatcher implements TextWatcher {
        private String originalText;
        private ValueChangeListener listener;

        public TagTextWatcher(EditText editText, ValueChangeListener listener) {
            originalText = editText.getText().toString();
            Log.e("SongTagEditorActivity", "Origin text:" + originalText);
            this.listener = listener;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String changeText = s.toString().trim();
            Log.e("SongTagEditorActivity", "New text:" + changeText);
            // The baseline is not trimmed, so a baseline of " Rock" and the text "Rock" count as
            // changed.
            boolean changed = !TextUtils.isEmpty(changeText) && !changeText.equals(originalText);
            listener.onValueChanged(changed);
        }
    }

    @OnClick(R.id.album_art)
    public void chooseAlbumArtwork() {
        launchPickImage();
    }

    private void launchPickImage() {
        // Uses a pick intent when some activity can handle it, otherwise a get-content chooser;
        // both use request code 902, which onActivityResult matches.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 902);
            } else {
                launchGetContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            launchGetContent();
        }
    }

    private void launchGetContent() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // CATEGORY_OPENABLE limits results to URIs that can be opened as streams, which the
            // crop step reads from.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, null), 902);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // A picked image (902) goes to the cropper; a finished crop marks the cover as changed,
        // shows the save item and previews the file.
        if (resultCode == RESULT_OK) {
            if (resultData == null) {
                // A successful result without data goes to the superclass unhandled.
                super.onActivityResult(requestCode, resultCode, resultData);
                return;
            }
            if (requestCode==902) {
                Uri uri = resultData.getData();
                if (uri == null) return;
                startCrop(uri);
            }else if(requestCode==UCrop.REQUEST_CROP){
                // startCrop has normally set captureUri before the crop starts; if it is null the
                // output URI is taken from the crop result instead.
                if (captureUri != null) {
                    changeListener.onValueChanged(true);
                    coverChanged = true;
                    showArtwork(captureUri);
                } else {
                    captureUri = UCrop.getOutput(resultData);
                    changeListener.onValueChanged(true);
                    coverChanged = true;
                    showArtwork(captureUri);
                }
            }
        }else if (resultCode == UCrop.RESULT_ERROR) {
        // A crop error shows its message, or a generic failure toast when no error object came
        // back.
        final Throwable cropError = UCrop.getError(resultData);
        if (cropError != null) {
            Log.e("SongTagEditorActivity", "handleCropError: ", cropError);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.change_cover_failed, Toast.LENGTH_SHORT).show();
        }
    }
    }

    private void startCrop(@NonNull Uri uri) {
        // Reusing captureUri means each new crop writes into the same file.
        if (captureUri == null) {
            captureUri = createArtworkFile();
        }
        // Output is square, at most 640 by 640 pixels, saved as JPEG with the bottom controls
        // hidden.
        UCrop uCrop=UCrop.of(uri, captureUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(640, 640);
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setHideBottomControls(true);
        options.setShowCropFrame(true);
        uCrop=uCrop.withOptions(options);
        uCrop.start(SongTagEditorActivity.this);
    }

    private Uri createArtworkFile() {
        // The folder is named after the hash code of "title_artist" under the artwork directory; a
        // null title or artist appears in the key as "null".
        String key = originalTitle + "_" + originalArtist;
        String directoryName = StorageUtils.getArtworkDir(this) + key.hashCode() + "/";
        File directory = new File(directoryName);
        // An existing folder is emptied, so it ends up holding only the newly created file.
        if (!directory.exists()) {
            directory.mkdirs();
        } else {
            if (directory.isDirectory()) {
                for (String s : directory.list()) {
                    new File(directory, s).delete();
                }
            }
        }
        // The file is named by the current time with the ".artwork" suffix; a failed create is
        // only printed.
        File file = new File(directory, System.currentTimeMillis() + ".artwork");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Setting coverPath here is what later makes saveTags and finishWithSuccess handle a
        // cover.
        coverPath = file.getAbsolutePath();
        return Uri.fromFile(file);
    }

    private void showArtwork(Uri fileUrl) {
        // Memory and disk caches are skipped because the crop output file can be rewritten under
        // the same URI, and a cached copy would show the earlier image.
        Glide.with(context).load(fileUrl)
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(albumArt);

        Glide.with(context).load(fileUrl)
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new BitmapTransformation[]
                        {new com.zjs.glidetransform.b_2(context, 25), new com.zjs.glidetransform.a_2(context, 0x44000000)})
                .into(albumArtBackground);
    }

    private Maybe<Boolean> replaceAlbumArt() {
        // Reloads the song by id to get its album id, deletes that album's artwork row, then
        // inserts a row pointing at coverPath; it reports true when the insert returns a URI. Runs
        // on an io thread with the result delivered on the main thread.
        return Maybe.fromCallable(() -> {
            Song songById = SongLoader.getSongById(this, this.song.id);
            ContentValues contentValues = new ContentValues();
            ContentResolver contentResolver = SongTagEditorActivity.this.getContentResolver();
            Uri uri = Uri.parse("content://media/external/audio/albumart");
            int delete = contentResolver.delete(ContentUris.withAppendedId(uri, songById.albumId), null, null);
            Log.d("SongTagEditorActivity", "No of album arts deleted is " + delete);
            contentValues.put("album_id", songById.albumId);
            contentValues.put("_data", coverPath);
            return contentResolver.insert(uri, contentValues) != null;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Callback shared by the text watchers and the crop result to report whether a value changed.
     */
    interface ValueChangeListener {
        void onValueChanged(boolean changed);
    }


}
