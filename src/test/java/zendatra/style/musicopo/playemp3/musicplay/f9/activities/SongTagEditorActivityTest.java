/*
 * Robolectric tests of the tag editor opened on media id 1. A picked and cropped cover must be
 * saved to the provider's albumart row. An empty title must be refused, and a text save the
 * provider rejects must be reported. A save that ends while the screen is stopped must show its
 * result on return, and back with edits must ask before discarding.
 */
package zendatra.style.musicopo.playemp3.musicplay.f9.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import musicplayer.musicapps.music.mp3player.data.SongLoader;
import musicplayer.musicapps.music.mp3player.storage.StorageUtils;
import musicplayer.musicapps.music.mp3player.utils.PlaybackState;
import zendatra.style.musicopo.playemp3.musicplay.f9.AppTest;
import zendatra.style.musicopo.playemp3.musicplay.f9.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SongTagEditorActivityTest extends AppTest {
    /**
     * Media id 1 is the first row inserted into the provider's empty table, the Morning Light
     * song.
     */
    private SongTagEditorActivity open() {
        return Robolectric.buildActivity(SongTagEditorActivity.class,
                SongTagEditorActivity.createIntent(app, SongLoader.getSongById(app, 1))).setup().get();
    }

    @Test
    public void changedCoverIsSavedToTheMediaStore() throws Exception {
        play(0);
        SongTagEditorActivity activity = open();
        assertEquals("Morning Light", activity.titleEditText.getText().toString());
        assertEquals("First Light", activity.albumEditText.getText().toString());
        assertEquals("Anna Field", activity.artistEditText.getText().toString());
        // The genre field turns GONE only after a later lookup, and the provider holds no genre
        // rows; waiting for it keeps that result from landing mid-test.
        waitFor(() -> activity.genreEditText.getVisibility() == View.GONE);

        ShadowActivity shadow = shadowOf(activity);
        // The art tap starts a picker for result. Its reply is faked with album1.png, the file
        // MediaStoreStandIn wrote, and the activity must answer by starting UCropActivity.
        activity.albumArt.performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File picked = new File(app.getCacheDir(), "album1.png");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop target must lie under StorageUtils.getArtworkDir. UCrop never runs here, so the
        // test copies the picked image there itself before faking UCrop's OK reply.
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertTrue(cropped.getPath().startsWith(StorageUtils.getArtworkDir(app)));
        Files.copy(picked.toPath(), new File(cropped.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        // Saving runs in the background and finishes the activity with the success toast.
        // Afterwards artworkVersions must hold key 1, and albumart row 1 must point at the cropped
        // file.
        shadow.clickMenuItem(R.id.menu_save);
        waitFor(activity::isFinishing);
        assertEquals(app.getString(R.string.tag_edit_success), ShadowToast.getTextOfLatestToast());
        assertTrue(PlaybackState.artworkVersions.containsKey(1L));
        try (Cursor art = app.getContentResolver().query(Uri.parse("content://media/external/audio/albumart/1"),
                new String[]{"_data"}, null, null, null)) {
            assertTrue(art.moveToFirst());
            assertEquals(cropped.getPath(), art.getString(0));
        }
    }

    @Test
    public void emptyTitleIsRefusedAndTheMediaStoreRefusesTheTextSave() throws Exception {
        SongTagEditorActivity activity = open();
        // An empty title must be refused with the title_is_null toast even though the album
        // changed.
        activity.albumEditText.setText("Other Album");
        activity.titleEditText.setText("");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertEquals(app.getString(R.string.title_is_null), ShadowToast.getTextOfLatestToast());

        // With a title, the save reaches the provider, which refuses it: the error toast appears
        // and the stored title stays Morning Light.
        activity.titleEditText.setText("New Title");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        waitFor(() -> app.getString(R.string.tag_edit_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Morning Light", SongLoader.getSongById(app, 1).title);
    }

    @Test
    public void saveThatEndsWhileTheScreenIsAwayIsShownOnReturn() throws Exception {
        // A controller lets the test stop and restart the activity while its save is still
        // running.
        ActivityController<SongTagEditorActivity> screen = Robolectric.buildActivity(SongTagEditorActivity.class,
                SongTagEditorActivity.createIntent(app, SongLoader.getSongById(app, 1))).setup();
        SongTagEditorActivity activity = screen.get();
        waitFor(() -> activity.genreEditText.getVisibility() == View.GONE);
        activity.albumEditText.setText("Other Album");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // Stopped straight after the save tap, before its background work has reported back.
        screen.pause().stop();
        // Sleeps while the main looper stays idle, up to 500 × 10 ms, that is until the save posts
        // its result; idle() then delivers that result to the stopped activity.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // On return the latest dialog must be closed and the error toast shown, so the result was
        // not lost while the activity was stopped.
        screen.start().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.tag_edit_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWithChangesAsksToDiscard() {
        SongTagEditorActivity activity = open();
        // Back with an edited title asks first: the negative button keeps the screen open, and the
        // positive one after a second back finishes it.
        activity.titleEditText.setText("New Title");
        activity.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }
}
