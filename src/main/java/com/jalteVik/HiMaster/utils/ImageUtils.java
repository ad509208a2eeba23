/*
 * Decodes picture files reduced in two passes, reading only the bounds first and then the pixels
 * at a chosen sample size.
 */
package com.jalteVik.HiMaster.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /**
     * Decodes the file at a power-of-two sample size so that it fits within 480 x 800.
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample until both sides fit. For a 2000 x 1500 photo, 480 x 4 = 1920 is
        // still under 2000, so the sample becomes 8 and the decode is about 250 x 187.
        while (options.outWidth > MAX_WIDTH * sampleSize || options.outHeight > MAX_HEIGHT * sampleSize) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
