// Stand-in for RxJava 2's Observable under an obfuscated name: hands each call on to io.reactivex.Observable.
package a.b;

import java.util.concurrent.TimeUnit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

public class o<T> {
    final Observable<T> observable;

    public o(Observable<T> observable) {
        this.observable = observable;
    }

    public f_2<T> a(a_2 strategy) {
        return new f_2<>(observable.toFlowable(BackpressureStrategy.valueOf(strategy.name())));
    }

    public o<T> b(long timeout, TimeUnit unit) {
        return new o<>(observable.debounce(timeout, unit));
    }

    public o<T> a(Scheduler scheduler) {
        return new o<>(observable.observeOn(scheduler));
    }

    public a.b.b.b_2 a(a.b.e.f<? super T> onNext, a.b.e.f<? super Throwable> onError) {
        return new a.b.b.b_2(observable.subscribe(onNext::a, onError::a));
    }
}
