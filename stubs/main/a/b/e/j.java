// Stand-in for RxJava 2's Predicate under its obfuscated name.
package a.b.e;

public interface j<T> {
    boolean a(T value) throws Exception;
}
