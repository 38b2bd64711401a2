// Stand-in for RxJava 2's Flowable under its obfuscated name: hands each call on to io.reactivex.Flowable.
package a.b;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;

public class f_2<T> {
    final Flowable<T> flowable;

    public f_2(Flowable<T> flowable) {
        this.flowable = flowable;
    }

    public <R> f_2<R> b(Class<R> type) {
        return new f_2<>(flowable.ofType(type));
    }

    public f_2<T> a(a.b.e.j<? super T> predicate) {
        return new f_2<>(flowable.filter(predicate::a));
    }

    public f_2<T> a(long time, TimeUnit unit) {
        return new f_2<>(flowable.throttleLast(time, unit));
    }

    public f_2<T> a(Scheduler scheduler) {
        return new f_2<>(flowable.observeOn(scheduler));
    }

    public f_2<T> b(Scheduler scheduler) {
        return new f_2<>(flowable.subscribeOn(scheduler));
    }

    public f_2<T> b() {
        return new f_2<>(flowable.distinctUntilChanged());
    }

    public f_2<T> g() {
        return new f_2<>(flowable.share());
    }

    public a.b.b.b_2 a(a.b.e.f<? super T> onNext, a.b.e.f<? super Throwable> onError) {
        return new a.b.b.b_2(flowable.subscribe(onNext::a, onError::a));
    }
}
