// Stand-in for Glide 3's BitmapTransformation under its obfuscated name.
package com.b.a.d.d.a;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public abstract class d extends BitmapTransformation {
    public d(Context context) {
        super(context);
    }
}
