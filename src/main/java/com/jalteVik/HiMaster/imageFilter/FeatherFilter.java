package com.jalteVik.HiMaster.imageFilter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Feathered border: past an oval around the centre the picture fades smoothly into white, fully
 * white at the corners.
 */
public class FeatherFilter extends ImageFilter {
	/** Share of the half-diagonal, from the centre, that stays untouched. */
	private static final double CLEAR = 0.55;

	public FeatherFilter(Bitmap src) {
		super(src);
	}

	@Override
	protected int[] filter(int[] pixels) {
		int[] out = new int[pixels.length];
		double cx = width / 2.0, cy = height / 2.0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				double dx = (x - cx) / cx, dy = (y - cy) / cy;
				double d = Math.sqrt((dx * dx + dy * dy) / 2);
				double t = d <= CLEAR ? 0 : Math.min(1, (d - CLEAR) / (1 - CLEAR));
				t = t * t;
				int p = pixels[y * width + x];
				out[y * width + x] = argb(p, Color.red(p) + (255 - Color.red(p)) * t,
						Color.green(p) + (255 - Color.green(p)) * t, Color.blue(p) + (255 - Color.blue(p)) * t);
			}
		}
		return out;
	}
}
