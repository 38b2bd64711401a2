/*
 * One shared instance that a service calls when its work is done; it only writes a debug line
 * naming the service's class and stops nothing.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.app.Service;
import android.util.Log;

public class ServiceHelper {
    private static final ServiceHelper INSTANCE = new ServiceHelper();

    public static ServiceHelper getInstance() {
        return INSTANCE;
    }

    public void onWorkFinished(Service service) {
        Log.d("ServiceHelper", service.getClass().getSimpleName() + " finished its work");
    }
}
