/*
 * Makes a blurred, colour-tinted background drawable. The bitmap is shrunk by scale, blurred by
 * BitmapUtils.blur at that shrunk size, and then flooded with the colour on top. The drawable
 * keeps the small size.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BlurUtils {
    /** The bitmap scaled down by scale, blurred with radius and covered with the colour. */
    public static Drawable createBlurredDrawable(Bitmap bitmap, Context context, int scale, int radius, int color) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / scale),
                Math.max(1, bitmap.getHeight() / scale), true);
        Bitmap blurred = BitmapUtils.blur(small, radius);
        // drawColor draws over the blur, so only a translucent colour lets the picture show
        // through; an opaque one hides it.
        new Canvas(blurred).drawColor(color);
        return new BitmapDrawable(context.getResources(), blurred);
    }
}
