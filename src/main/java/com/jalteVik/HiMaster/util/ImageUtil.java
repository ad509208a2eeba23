package com.jalteVik.HiMaster.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理工具类: decoding, scaling, round crop and Base64 for upload.
 */
public class ImageUtil {

	/**
	 * Base64 (no line breaks) of the picture at imgPath, re-encoded in imgFormat ("png", else JPEG).
	 * When imgPath is null the given bitmap is encoded instead. Returns null if there is no picture.
	 */
	public static String imgToBase64(String imgPath, Bitmap bitmap, String imgFormat) {
		if (imgPath != null) {
			bitmap = BitmapFactory.decodeFile(imgPath);
		}
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress("png".equalsIgnoreCase(imgFormat) ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Base64 (no line breaks) of the file's bytes as they are; null if it cannot be read.
	 */
	public static String image2Base64(String imgPath) {
		try {
			InputStream in = new FileInputStream(imgPath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				out.write(b, 0, n);
			}
			in.close();
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decodes a possibly large picture file, sampled down by powers of two while its longer side
	 * stays at least size px. Thumbnails (isDetail false) use RGB_565 to halve memory. Returns null
	 * when the file is missing or not a picture.
	 */
	public static Bitmap bitmapBigDecode(String path, float size, boolean isDetail) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		opts.inSampleSize = sampleSize(Math.max(opts.outWidth, opts.outHeight), size);
		opts.inPreferredConfig = isDetail ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * Crops the centre square of the bitmap into a circle on a transparent background.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.min(w, h);
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect src = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
		canvas.drawBitmap(bitmap, src, new Rect(0, 0, side, side), paint);
		return output;
	}

	/**
	 * Reads the chosen picture (a camera file, or a gallery content uri), shrinks it to fit
	 * within width x height keeping its proportions, and saves it as JPEG at path.
	 */
	public static void bitmapCompressAndSave(Context con, Uri uri, int width, int height,
			String path, boolean isCamera) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			decode(con, uri, isCamera, opts);
			if (opts.outWidth <= 0 || opts.outHeight <= 0) {
				return;
			}
			float scale = Math.min(1f, Math.min((float) width / opts.outWidth, (float) height / opts.outHeight));
			int w = Math.max(1, Math.round(opts.outWidth * scale));
			int h = Math.max(1, Math.round(opts.outHeight * scale));
			opts.inSampleSize = sampleSize(opts.outWidth, w);
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = decode(con, uri, isCamera, opts);
			if (bitmap == null) {
				return;
			}
			if (bitmap.getWidth() > w || bitmap.getHeight() > h) {
				bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
			}
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Bitmap decode(Context con, Uri uri, boolean isCamera, BitmapFactory.Options opts)
			throws IOException {
		InputStream in = isCamera ? new FileInputStream(uri.getPath())
				: con.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
	}

	/** Largest power of two that keeps length / sample at least target. */
	private static int sampleSize(int length, float target) {
		int sample = 1;
		while (target > 0 && length / (sample * 2) >= target) {
			sample *= 2;
		}
		return sample;
	}
}
