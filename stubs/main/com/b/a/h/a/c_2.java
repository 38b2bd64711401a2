// Stand-in for Glide 3's GlideAnimation under its obfuscated name.
package com.b.a.h.a;

import com.bumptech.glide.request.animation.GlideAnimation;

public interface c_2<R> extends GlideAnimation<R> {
}
