// Stand-in for a Glide blur transformation (not served): blurs by scaling down by the radius and back up, filtered.
package com.zjs.glidetransform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class b_2 extends BitmapTransformation {
    private final int radius;

    public b_2(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, outWidth / radius),
                Math.max(1, outHeight / radius), true);
        return Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
    }

    @Override
    public String getId() {
        return "blur" + radius;
    }
}
