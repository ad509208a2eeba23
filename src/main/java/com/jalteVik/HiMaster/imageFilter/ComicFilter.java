package com.jalteVik.HiMaster.imageFilter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Old comic-strip look: each channel is remixed from the others (r' = |2g - b + r| * r / 256,
 * g' = |2b - g + r| * r / 256, b' = |2b - g + r| * g / 256) and the result turned to grey.
 */
public class ComicFilter extends ImageFilter {

	public ComicFilter(Bitmap src) {
		super(src);
	}

	@Override
	protected int[] filter(int[] pixels) {
		int[] out = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
			int nr = clamp(Math.abs(2 * g - b + r) * r / 256.0);
			int ng = clamp(Math.abs(2 * b - g + r) * r / 256.0);
			int nb = clamp(Math.abs(2 * b - g + r) * g / 256.0);
			double grey = 0.299 * nr + 0.587 * ng + 0.114 * nb;
			out[i] = argb(p, grey, grey, grey);
		}
		return out;
	}
}
