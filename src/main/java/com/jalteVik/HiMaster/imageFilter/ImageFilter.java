package com.jalteVik.HiMaster.imageFilter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Per-pixel filter of a Bitmap: imageProcess() reads the source's pixels, has the subclass compute
 * the output pixels and builds the destination bitmap from them. The source is left as it is.
 */
public abstract class ImageFilter {
	protected final Bitmap src;
	protected final int width;
	protected final int height;
	private Bitmap dst;

	protected ImageFilter(Bitmap src) {
		this.src = src;
		width = src.getWidth();
		height = src.getHeight();
	}

	public ImageFilter imageProcess() {
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		dst = Bitmap.createBitmap(filter(pixels), width, height, Bitmap.Config.ARGB_8888);
		return this;
	}

	public Bitmap getDstBitmap() {
		return dst;
	}

	/** Output ARGB pixels, row by row, for the source's pixels in the same order. */
	protected abstract int[] filter(int[] pixels);

	static int clamp(double value) {
		return value < 0 ? 0 : value > 255 ? 255 : (int) value;
	}

	/** The colour with the alpha of the source pixel. */
	static int argb(int source, double r, double g, double b) {
		return Color.argb(Color.alpha(source), clamp(r), clamp(g), clamp(b));
	}
}
