// Stand-in for an RxJava 2 Subject under an obfuscated name: a_(value) hands the value on to the wrapped subject.
package a.b.j;

import io.reactivex.subjects.Subject;

public class c<T> extends a.b.o<T> {
    private final Subject<T> subject;

    public c(Subject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    public void a_(T value) {
        subject.onNext(value);
    }
}
