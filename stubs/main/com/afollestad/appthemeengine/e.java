// Stand-in for app-theme-engine's Config under its obfuscated name: the colours of a theme key, as the theme
// that key set resolves them: c() primary, i() primary text, k() accent.
package com.afollestad.appthemeengine;

import android.content.Context;
import android.content.res.TypedArray;

public final class e {
    /**
     * The key is ignored, so colours come from the context's theme, and an unset attribute gives
     * 0.
     */
    public static int c(Context context, String key) {
        return color(context, android.support.v7.appcompat.R.attr.colorPrimary);
    }

    public static int i(Context context, String key) {
        return color(context, android.R.attr.textColorPrimary);
    }

    public static int k(Context context, String key) {
        return color(context, android.support.v7.appcompat.R.attr.colorAccent);
    }

    private static int color(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        int color = values.getColor(0, 0);
        values.recycle();
        return color;
    }
}
