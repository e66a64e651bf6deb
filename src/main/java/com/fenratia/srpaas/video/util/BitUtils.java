/*
 * Decodes image files downsampled toward a requested size, and rescales bitmaps in place of their
 * source.
 */
package com.fenratia.srpaas.video.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片的缩放
 */
public class BitUtils {

    /**
     * 按要求的宽高取样读入图片，图片不比要求的小两倍以上时按原图读入
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // A zero or negative request, as AlxImageLoader passes for full size, keeps sample size 1.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // Doubles while the halved image still covers the request; 4000x3000 for 500x500: 2 gives
        // 2000x1500, 4 gives 1000x750, 8 would give 375 tall, under 500, so the result is 4.
        while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap createScaleBitmap(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        Bitmap dst = Bitmap.createScaledBitmap(src, width, height, true);
        // createScaledBitmap can return the source itself when the size already matches, so the
        // source is recycled only when a new bitmap was made; callers must not use src afterwards.
        if (dst != src) {
            src.recycle();
        }
        return dst;
    }
}
