// Stand-in for Glide 3 under its obfuscated names: static b(context) and a(activity) give requests (Glide.with),
// a(context) gives Glide with i() clearMemory and j() clearDiskCache. Every call is handed on to Glide.
package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class g_2 {
    private final Glide glide;

    private g_2(Glide glide) {
        this.glide = glide;
    }

    public static Requests b(Context context) {
        return new Requests(Glide.with(context));
    }

    public static Requests a(Activity activity) {
        return new Requests(Glide.with(activity));
    }

    public static g_2 a(Context context) {
        return new g_2(Glide.get(context));
    }

    public void i() {
        glide.clearMemory();
    }

    public void j() {
        glide.clearDiskCache();
    }

    public static class Requests {
        private final RequestManager manager;

        Requests(RequestManager manager) {
            this.manager = manager;
        }

        public Request<Uri> a(Uri uri) {
            return new Request<>(manager.load(uri));
        }

        public Request<Integer> a(Integer resourceId) {
            return new Request<>(manager.load(resourceId));
        }
    }

    public static class Request<T> {
        private final DrawableRequestBuilder<T> builder;

        Request(DrawableRequestBuilder<T> builder) {
            this.builder = builder;
        }

        public Request<T> a(com.b.a.i.c_2 signature) {
            builder.signature(signature);
            return this;
        }

        public Request<T> a(com.b.a.h.f<T, com.b.a.d.d.b.b_2> listener) {
            builder.listener(new RequestListener<T, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, T model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return listener.a(e, model, new com.b.a.h.b.k<>(target), isFirstResource);
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, T model, Target<GlideDrawable> target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    return listener.a(new com.b.a.d.d.b.b_2(resource), model, new com.b.a.h.b.k<>(target),
                            isFromMemoryCache, isFirstResource);
                }
            });
            return this;
        }

        public Request<T> a(com.b.a.d.d.a.d[] transformations) {
            builder.transform(transformations);
            return this;
        }

        public Request<T> a(int placeholder) {
            builder.placeholder(placeholder);
            return this;
        }

        public Request<T> b(int error) {
            builder.error(error);
            return this;
        }

        public Request<T> d() {
            builder.dontAnimate();
            return this;
        }

        public Request<T> a(boolean skipMemoryCache) {
            builder.skipMemoryCache(skipMemoryCache);
            return this;
        }

        public Request<T> a(com.b.a.d.b.b_2 strategy) {
            builder.diskCacheStrategy(DiskCacheStrategy.valueOf(strategy.name()));
            return this;
        }

        public void a(ImageView view) {
            builder.into(view);
        }

        public BitmapRequest<T> j() {
            return new BitmapRequest<>(((DrawableTypeRequest<T>) builder).asBitmap());
        }
    }

    public static class BitmapRequest<T> {
        private final BitmapRequestBuilder<T, Bitmap> builder;

        BitmapRequest(BitmapRequestBuilder<T, Bitmap> builder) {
            this.builder = builder;
        }

        public BitmapRequest<T> a() {
            builder.centerCrop();
            return this;
        }

        public BitmapRequest<T> a(int width, int height) {
            builder.override(width, height);
            return this;
        }

        public void a(com.b.a.h.b.h<Bitmap> target) {
            builder.into(target);
        }
    }
}
