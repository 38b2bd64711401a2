/*
 * Robolectric tests of the launcher. With the permission, its list holds one entry per song row, a
 * tap plays that row and a long press opens SongTagEditorActivity with the Song as the song extra.
 * Without the permission, it requests READ_MEDIA_AUDIO and lists nothing until the result callback
 * arrives.
 */
package zendatra.style.musicopo.playemp3.musicplay.f9.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import musicplayer.musicapps.music.mp3player.core.Song;
import musicplayer.musicapps.music.mp3player.utils.PlaybackState;
import zendatra.style.musicopo.playemp3.musicplay.f9.AppTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    @Test
    public void listsTheSongsPlaysATapAndEditsALongPress() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, activity.listView.getCount());
        assertEquals("Morning Light - Anna Field", activity.listView.getItemAtPosition(0));

        // A null view is enough here; position 1 picks the second row, Night Drive.
        activity.listView.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Night Drive", PlaybackState.currentSong.title);
        assertTrue(PlaybackState.isPlaying);

        // The listener is called directly; position 2 is the third row, whose Song travels
        // serialized in the intent.
        activity.listView.getOnItemLongClickListener().onItemLongClick(activity.listView, null, 2, 0);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongTagEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("River Song", ((Song) editor.getSerializableExtra("song")).title);
    }

    @Test
    public void asksForThePermissionBeforeListing() {
        String[] permission = {Manifest.permission.READ_MEDIA_AUDIO};
        shadowOf(app).denyPermissions(permission);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // No adapter means nothing was listed while the permission was missing.
        assertNull(activity.listView.getAdapter());

        shadowOf(app).grantPermissions(permission);
        // Robolectric shows no permission dialog, so the callback is fired by hand with request
        // code 1, the code PermissionUtils.requestPermissions sends.
        activity.onRequestPermissionsResult(1, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(3, activity.listView.getCount());
    }
}
