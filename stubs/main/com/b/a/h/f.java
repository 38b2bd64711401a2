// Stand-in for Glide 3's RequestListener under its obfuscated name: a(e, ...) on failure, a(resource, ...) when ready.
package com.b.a.h;

import com.b.a.h.b.k;

public interface f<T, R> {
    boolean a(Exception e, T model, k<R> target, boolean isFirstResource);

    boolean a(R resource, T model, k<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
