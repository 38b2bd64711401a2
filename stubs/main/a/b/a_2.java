// Stand-in for RxJava 2's BackpressureStrategy under its obfuscated name.
package a.b;

public enum a_2 {
    LATEST
}
