/*
 * Bitmap helpers for artwork: centre-crop scaling, a cheap blur made by shrinking and then
 * stretching back with filtering, rounded corners drawn through a shader, and null- and
 * recycle-aware checks. Every transform returns a new ARGB_8888 bitmap and leaves the source
 * untouched, so the caller holds both and decides when to recycle each.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public final class BitmapUtils {
    public static boolean isUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /** Scales the bitmap to fill width x height, cropping what overflows around the centre. */
    public static Bitmap scale(Bitmap source, int width, int height) {
        // Uses the larger ratio so both sides are covered. A 200x100 source into 100x100 gives
        // factor 1.0; it is drawn 200 wide and shifted by -50, so the middle shows.
        float factor = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(factor, factor);
        matrix.postTranslate((width - source.getWidth() * factor) / 2, (height - source.getHeight() * factor) / 2);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** A new blurred bitmap: the source scaled down by the radius, then filtered back up to its size. */
    public static Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Integer division, so radius must be at least 1. With radius 8, a 100x60 source shrinks
        // to 12x7; max(1, ...) keeps each side at one pixel or more when the radius exceeds it.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, width / radius), Math.max(1, height / radius), true);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bilinear filtering while stretching back to full size is what softens the image.
        new Canvas(result).drawBitmap(small, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public static void recycle(Bitmap bitmap) {
        // Skips null and already-recycled bitmaps, so calling it twice on one bitmap is harmless.
        if (isUsable(bitmap)) {
            bitmap.recycle();
        }
    }

    public static Bitmap roundCorners(Bitmap source, int width, int height, int radius) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The source is not scaled to width x height; CLAMP repeats its edge pixels wherever the
        // target is larger.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }
}
