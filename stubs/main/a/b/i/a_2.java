// Stand-in for RxJava 2's Schedulers under its obfuscated name: b() computation, c() io, d() single.
package a.b.i;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    public static Scheduler b() {
        return Schedulers.computation();
    }

    public static Scheduler c() {
        return Schedulers.io();
    }

    public static Scheduler d() {
        return Schedulers.single();
    }
}
