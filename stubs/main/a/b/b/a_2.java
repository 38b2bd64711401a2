// Stand-in for RxJava 2's CompositeDisposable under its obfuscated name: a(d) adds, a() clears, c() disposes.
package a.b.b;

import io.reactivex.disposables.CompositeDisposable;

public class a_2 {
    private final CompositeDisposable composite = new CompositeDisposable();

    public boolean a(b_2 disposable) {
        return composite.add(disposable.disposable);
    }

    public void a() {
        composite.clear();
    }

    public void c() {
        composite.dispose();
    }
}
