// Stand-in for Glide 3's SimpleTarget under its obfuscated name: a(resource, animation) when ready,
// b(placeholder) when started, a(e, errorDrawable) when failed.
package com.b.a.h.b;

import android.graphics.drawable.Drawable;

import com.b.a.h.a.c_2;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public abstract class h<Z> extends SimpleTarget<Z> {
    public abstract void a(Z resource, c_2<? super Z> animation);

    public void b(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    public void a(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
        a(resource, animation == null ? null : animation::animate);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        b(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        a(e, errorDrawable);
    }
}
