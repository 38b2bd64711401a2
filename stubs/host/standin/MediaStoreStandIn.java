// Host set-up for the start and the tests: registers MediaStoreProvider under authority "media", fills it from
// songs.tsv (title, artist, album, album id, duration in ms, path, album art colour or -), writes each album's art
// as an image file, and gives Robolectric's MediaPlayer, which stands for the audio output, each song's duration.
package standin;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class MediaStoreStandIn {
    public static void install() throws IOException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String line : Files.readAllLines(Paths.get("stubs/host/songs.tsv"))) {
            String[] field = line.split("\t");
            ContentValues song = new ContentValues();
            song.put("title", field[0]);
            song.put("artist", field[1]);
            song.put("album", field[2]);
            song.put("album_id", Long.parseLong(field[3]));
            song.put("duration", Long.parseLong(field[4]));
            song.put("_data", field[5]);
            resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(field[5]),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(field[4]), 0));
            if (!field[6].equals("-")) {
                File art = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + field[3] + ".png");
                Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.parseColor(field[6]));
                try (OutputStream out = new FileOutputStream(art)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                ContentValues row = new ContentValues();
                row.put("album_id", Long.parseLong(field[3]));
                row.put("_data", art.getAbsolutePath());
                resolver.insert(Uri.parse("content://media/external/audio/albumart"), row);
            }
        }
    }
}
