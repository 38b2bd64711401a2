// Stand-in for RxJava 2's Consumer under its obfuscated name.
package a.b.e;

public interface f<T> {
    void a(T value) throws Exception;
}
