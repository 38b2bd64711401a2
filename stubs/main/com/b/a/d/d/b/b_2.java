// Stand-in for Glide 3's GlideDrawable under its obfuscated name, as a request listener sees it.
package com.b.a.d.d.b;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class b_2 {
    public final GlideDrawable drawable;

    public b_2(GlideDrawable drawable) {
        this.drawable = drawable;
    }
}
