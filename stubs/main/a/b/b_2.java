// Stand-in for RxJava 2's Completable under its obfuscated name: hands each call on to io.reactivex.Completable.
package a.b;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;

public class b_2 {
    final Completable completable;

    b_2(Completable completable) {
        this.completable = completable;
    }

    public static b_2 a(Action action) {
        return new b_2(Completable.fromAction(action));
    }

    public b_2 b(Scheduler scheduler) {
        return new b_2(completable.subscribeOn(scheduler));
    }

    public b_2 a(Scheduler scheduler) {
        return new b_2(completable.observeOn(scheduler));
    }

    public a.b.b.b_2 a(Action onComplete, a.b.e.f<? super Throwable> onError) {
        return new a.b.b.b_2(completable.subscribe(onComplete, onError::a));
    }
}
