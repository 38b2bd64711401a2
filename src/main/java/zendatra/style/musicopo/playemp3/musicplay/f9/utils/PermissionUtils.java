/*
 * Chooses one audio-read permission by API level and routes both the check and the request through
 * the support library, so callers always test and ask for the same string.
 */
package zendatra.style.musicopo.playemp3.musicplay.f9.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/** The permission to read the device's audio. */
public final class PermissionUtils {
    /**
     * READ_MEDIA_AUDIO applies from API 33 on; SDK 32, for example, falls back to
     * READ_EXTERNAL_STORAGE.
     */
    private static final String PERMISSION = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;

    public static boolean hasPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, 1);
    }
}
