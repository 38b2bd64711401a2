// Host stand-in for Android's media provider (authority "media"), which does not run under Robolectric: audio
// media, the genres of an audio id and album art rows with their image files, in SQLite. Selections and values
// are handed to SQLite as the caller gives them.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, album_id INTEGER,"
                + " duration INTEGER, _data TEXT)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT, audio_id INTEGER)");
        db.execSQL("CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)");
        return true;
    }

    /** external/audio/media[/id/genres], external/audio/genres, external/audio/albumart[/album id]. */
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        // A path outside these forms falls through to the genres table here, whereas Android's
        // media provider rejects an unknown URI.
        return path.get(2).equals("albumart") ? "album_art" : path.size() == 3 && path.get(2).equals("media") ? "audio" : "genres";
    }

    private static String where(Uri uri, String selection) {
        int size = uri.getPathSegments().size();
        return size == 3 ? selection : DatabaseUtils.concatenateWhere(size == 5 ? "audio_id=?" : "album_id=?", selection);
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 3) {
            return selectionArgs;
        }
        String[] id = {path.get(3)};
        return selectionArgs == null ? id : DatabaseUtils.appendSelectionArgs(id, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is ignored and the file always opens read-only, while Android's
        // provider honours write modes.
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor.moveToFirst()) {
                return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
