package com.jalteVik.HiMaster.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import com.jalteVik.HiMaster.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Photos picked or taken for upload: decoding, orientation and Base64 text.
 */
public class PictureManageUtil {

    public static Bitmap readBitmap(String path) {
        return AppUtils.getBitmpaFromFile(path);
    }

    public static Bitmap getCompressBm(String path) {
        return ImageUtils.getSmallBitmap(path);
    }

    /**
     * Degrees the photo has to be turned clockwise, read from its EXIF data; 0 when it has none.
     */
    public static int getCameraPhotoOrientation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            LogUtil.e("PictureManageUtil", e.getMessage(), e);
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * JPEG of the file at path (reduced as getCompressBm does) or, when path is null, of bitmap,
     * as Base64 text without line breaks.
     */
    public static String imgToBase64(String path, Bitmap bitmap) {
        if (path != null) {
            bitmap = getCompressBm(path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
