/*
 * Turns text into a QR code bitmap. ZXing encodes the content into a bit matrix, and each set
 * module becomes a black pixel and each clear one a white pixel.
 */
package com.jalteVik.HiMaster.utils.scan;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class BitmapUtil {

    /**
     * A square black-on-white QR code of the given width in pixels.
     */
    public static Bitmap createQRCode(String content, int width) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Without this hint ZXing encodes QR content as ISO-8859-1, so text such as Chinese would
        // not survive.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, width, hints);
        // The matrix can come back larger than requested when the code needs more modules than
        // fit, so the bitmap takes the matrix's real size.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major order as createBitmap expects: in a 200-wide matrix, module (3, 2)
                // lands at index 2*200+3 = 403.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
