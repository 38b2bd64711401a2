/*
 * Robolectric tests of the lock screen. A screen-off broadcast during playback must start
 * LockScreenActivity, whose text, art and buttons follow MusicService. Closing its drawer,
 * unlocking or switching the feature off must finish it. A missing permission or no playback must
 * keep it from showing.
 */
package zendatra.style.musicopo.playemp3.musicplay.f9.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import musicplayer.musicapps.music.mp3player.utils.PlaybackState;
import musicplayer.musicapps.music.mp3player.utils.PreferencesHolder;
import zendatra.style.musicopo.playemp3.musicplay.f9.AppTest;
import zendatra.style.musicopo.playemp3.musicplay.f9.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockScreenActivityTest extends AppTest {
    /** Turns the screen off, as the device does, and returns the activity it started, or null. */
    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only starts not
        // yet taken.
        return shadowOf(app).getNextStartedActivity();
    }

    private LockScreenActivity lockScreen() {
        Intent started = screenOff();
        // If the broadcast started nothing, started is null and this throws instead of failing the
        // assert.
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started intent so the activity gets whatever extras the receiver set;
        // setup() runs create, start and resume.
        return Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
    }

    @Test
    public void screenOffWhilePlayingShowsTheSongAndItsControlsWork() throws Exception {
        play(0);
        LockScreenActivity activity = lockScreen();
        assertEquals("Morning Light - Anna Field", activity.songTitleText.getText().toString());
        // Durations show as m:ss, so 185 s reads 3:05. timeText is asserted empty, while
        // positionText fills only later, hence the wait for it below.
        assertEquals("3:05", activity.durationText.getText().toString());
        assertEquals("", activity.timeText.getText().toString());
        // Art and background load off the main thread, so they are polled; GlideBitmapDrawable
        // shows the art arrived through Glide.
        waitFor(() -> activity.albumArt.getDrawable() instanceof GlideBitmapDrawable);
        waitFor(() -> activity.backgroundView.getDrawable() != null);
        waitFor(() -> activity.positionText.length() > 0);

        // Next and prev act through the service and the screen updates later, so titles are waited
        // for; 4:02 is the second row's 242 s.
        activity.nextButton.performClick();
        waitFor(() -> activity.songTitleText.getText().toString().equals("Night Drive - Ben Stone"));
        assertEquals("4:02", activity.durationText.getText().toString());
        activity.prevButton.performClick();
        waitFor(() -> activity.songTitleText.getText().toString().equals("Morning Light - Anna Field"));

        // Pausing must clear PlaybackState.isPlaying and swap the button to the ic_lock_play
        // resource.
        activity.playPauseButton.performClick();
        waitFor(() -> !PlaybackState.isPlaying);
        waitFor(() -> shadowOf(activity.playPauseButton.getDrawable()).getCreatedFromResId() == R.drawable.ic_lock_play);

        // Drives the listener in the order a real drag does: start, change with fromUser true at
        // 60000 ms, then stop; the service must seek there and the text must read 1:00.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(activity.progressBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(activity.progressBar);
        activity.progressBar.setProgress(60000);
        drag.onProgressChanged(activity.progressBar, 60000, true);
        drag.onStopTrackingTouch(activity.progressBar);
        waitFor(() -> service.position() == 60000);
        waitFor(() -> activity.positionText.getText().toString().equals("1:00"));
    }

    @Test
    public void closingTheDrawerFinishes() {
        play(0);
        LockScreenActivity activity = lockScreen();
        // closeDrawer animates through a scroller Robolectric does not step, so each 16 ms frame
        // idles the looper and calls computeScroll until the activity finishes, for at most 100
        // frames.
        activity.drawerLayout.closeDrawer(Gravity.END);
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.drawerLayout.computeScroll();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turnOffDialogDisablesTheLockScreen() {
        play(0);
        LockScreenActivity activity = lockScreen();
        // The popup's positive action turns the feature off: the activity finishes, the preference
        // reads disabled, the next screen-off starts nothing and a freshly built
        // LockScreenActivity finishes at once.
        activity.popupMenuButton.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(PreferencesHolder.getInstance(app).isLockScreenEnabled());
        assertNull(screenOff());
        assertTrue(Robolectric.buildActivity(LockScreenActivity.class).setup().get().isFinishing());
    }

    @Test
    public void unlockingTheDeviceFinishes() {
        play(0);
        LockScreenActivity activity = lockScreen();
        // USER_PRESENT is broadcast when the user unlocks the device, and the open lock screen
        // must finish on it.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPermissionOpensTheMainScreen() {
        // With READ_MEDIA_AUDIO denied, the lock screen must finish and hand over to MainActivity.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingPlayingStartsNoLockScreen() {
        // AppTest cleared PlaybackState and nothing was played, so screen-off must start no
        // activity.
        assertNull(screenOff());
    }
}
