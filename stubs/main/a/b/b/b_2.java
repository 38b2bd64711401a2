// Stand-in for RxJava 2's Disposable under its obfuscated name: a() disposes the wrapped one.
package a.b.b;

import io.reactivex.disposables.Disposable;

public class b_2 {
    final Disposable disposable;

    public b_2(Disposable disposable) {
        this.disposable = disposable;
    }

    public void a() {
        disposable.dispose();
    }
}
