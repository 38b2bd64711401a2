// Stand-in for RxAndroid's AndroidSchedulers under its obfuscated name: a() is the main thread.
package a.b.a.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
