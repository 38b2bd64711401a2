// Stand-in for app-theme-engine's TintHelper under its obfuscated name: a(view, color, dark) tints the background.
package com.afollestad.appthemeengine.c;

import android.graphics.PorterDuff;
import android.view.View;

public final class b_2 {
    /**
     * The isDark flag is ignored, and only an existing background is tinted.
     */
    public static void a(View view, int color, boolean isDark) {
        if (view.getBackground() != null) {
            view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
