// Stand-in for RxJava 2's Single under its obfuscated name: hands each call on to io.reactivex.Single.
package a.b;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.Single;

public class u<T> {
    final Single<T> single;

    u(Single<T> single) {
        this.single = single;
    }

    public static <T> u<T> b(Callable<? extends T> callable) {
        return new u<>(Single.fromCallable(callable));
    }

    public static <T> u<T> a(x<T> source) {
        return new u<>(Single.create(emitter -> source.a(emitter::onSuccess)));
    }

    public u<T> b(Scheduler scheduler) {
        return new u<>(single.subscribeOn(scheduler));
    }

    public u<T> a(Scheduler scheduler) {
        return new u<>(single.observeOn(scheduler));
    }

    public a.b.b.b_2 a(a.b.e.f<? super T> onSuccess, a.b.e.f<? super Throwable> onError) {
        return new a.b.b.b_2(single.subscribe(onSuccess::a, onError::a));
    }
}
