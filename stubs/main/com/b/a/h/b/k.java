// Stand-in for Glide 3's Target under its obfuscated name, as a request listener sees it.
package com.b.a.h.b;

import com.bumptech.glide.request.target.Target;

public class k<R> {
    public final Target<?> target;

    public k(Target<?> target) {
        this.target = target;
    }
}
