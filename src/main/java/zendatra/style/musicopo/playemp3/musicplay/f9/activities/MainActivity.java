/*
 * Shows every MediaStore song as "title - artist" in a plain ListView once the storage permission
 * is granted. Without it, the screen asks for the permission and shows the list from the
 * permission callback. A tap hands the whole loaded list and the row index to MusicPlayer.playAll,
 * so the queue is the full library starting at that song. A long press opens SongTagEditorActivity
 * for that song.
 */
package zendatra.style.musicopo.playemp3.musicplay.f9.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import musicplayer.musicapps.music.mp3player.MusicPlayer;
import musicplayer.musicapps.music.mp3player.core.Song;
import musicplayer.musicapps.music.mp3player.data.SongLoader;
import zendatra.style.musicopo.playemp3.musicplay.f9.utils.PermissionUtils;

/** The launcher: the songs of the MediaStore; a tap plays one, a long press edits its tags. */
public class MainActivity extends BaseNoThemeActivity {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        if (PermissionUtils.hasPermissions(this)) {
            showSongs();
        } else {
            PermissionUtils.requestPermissions(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permissions again instead of reading grantResults, so a denial leaves the
        // list empty; the request code is not examined.
        if (PermissionUtils.hasPermissions(this)) {
            showSongs();
        }
    }

    private void showSongs() {
        // The MediaStore query runs on the main thread here.
        List<Song> songs = SongLoader.getAllSongs(this);
        List<String> names = new ArrayList<>();
        for (Song song : songs) {
            names.add(song.title + " - " + song.artist);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The row position equals the song's index, because names was built from songs in the same
        // order; the captured list is the one loaded when showSongs ran.
        listView.setOnItemClickListener((parent, view, position, id) -> MusicPlayer.playAll(songs, position));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            startActivity(SongTagEditorActivity.createIntent(this, songs.get(position)));
            return true;
        });
    }
}
