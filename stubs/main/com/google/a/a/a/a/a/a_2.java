// Stand-in for ThrowableExtension under its obfuscated name.
package com.google.a.a.a.a.a;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class a_2 {
    public static void a(Throwable throwable) {
        ThrowableExtension.printStackTrace(throwable);
    }
}
