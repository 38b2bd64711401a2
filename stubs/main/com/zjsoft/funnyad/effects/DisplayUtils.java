// Stand-in for an outside display helper (not served): dpToPx converts density-independent pixels to pixels.
package com.zjsoft.funnyad.effects;

import android.content.Context;

public final class DisplayUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
