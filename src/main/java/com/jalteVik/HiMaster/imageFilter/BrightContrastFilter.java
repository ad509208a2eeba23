/*
 * Maps each channel through one linear curve and keeps the pixel's alpha. Values outside 0–255 are
 * clamped by argb.
 */
package com.jalteVik.HiMaster.imageFilter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Lifts the brightness and spreads each channel away from mid-grey.
 */
public class BrightContrastFilter extends ImageFilter {
	private static final double BRIGHTNESS = 20;
	private static final double CONTRAST = 1.25;

	public BrightContrastFilter(Bitmap src) {
		super(src);
	}

	@Override
	protected int[] filter(int[] pixels) {
		int[] out = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			out[i] = argb(p, adjust(Color.red(p)), adjust(Color.green(p)), adjust(Color.blue(p)));
		}
		return out;
	}

	/**
	 * Contrast scales the distance from 128, then brightness is added. For example, 0 becomes -12
	 * and clamps to 0, 128 becomes 148, 200 becomes 238, and 255 gives 306.75, which clamps to
	 * 255.
	 */
	private static double adjust(int c) {
		return (c - 128) * CONTRAST + 128 + BRIGHTNESS;
	}
}
