// Stand-in for RxJava 2's Maybe under its obfuscated name: hands each call on to io.reactivex.Maybe.
package a.b;

import java.util.concurrent.Callable;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;

public class m<T> {
    final Maybe<T> maybe;

    m(Maybe<T> maybe) {
        this.maybe = maybe;
    }

    public static <T> m<T> a(Callable<? extends T> callable) {
        return new m<>(Maybe.fromCallable(callable));
    }

    public m<T> b(Scheduler scheduler) {
        return new m<>(maybe.subscribeOn(scheduler));
    }

    public m<T> a(Scheduler scheduler) {
        return new m<>(maybe.observeOn(scheduler));
    }

    public a.b.b.b_2 a(a.b.e.f<? super T> onSuccess, a.b.e.f<? super Throwable> onError) {
        return new a.b.b.b_2(maybe.subscribe(onSuccess::a, onError::a));
    }
}
