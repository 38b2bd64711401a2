// Stand-in for RxJava 2's SingleOnSubscribe under its obfuscated name; its emitter's a(value) is onSuccess.
package a.b;

public interface x<T> {
    void a(Emitter<T> emitter) throws Exception;

    interface Emitter<T> {
        void a(T value);
    }
}
