/*
 * Blurs by applying one normalised kernel twice: first horizontally into a new array, then
 * vertically over that result. Both passes use the width and height set by ImageFilter and keep
 * each pixel's alpha.
 */
package com.jalteVik.HiMaster.imageFilter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Gaussian blur (sigma 3 px), done as a horizontal then a vertical pass; the edges repeat the
 * border pixels.
 */
public class GaussianBlurFilter extends ImageFilter {
	private static final double SIGMA = 3;
	/**
	 * Three sigmas, so the kernel holds 2*9+1 = 19 weights. The outermost weight is exp(-4.5),
	 * about 1% of the centre weight.
	 */
	private static final int RADIUS = 9;

	public GaussianBlurFilter(Bitmap src) {
		super(src);
	}

	@Override
	protected int[] filter(int[] pixels) {
		double[] kernel = new double[2 * RADIUS + 1];
		double sum = 0;
		for (int i = -RADIUS; i <= RADIUS; i++) {
			kernel[i + RADIUS] = Math.exp(-i * i / (2 * SIGMA * SIGMA));
			sum += kernel[i + RADIUS];
		}
		// Dividing by the sum makes the weights add up to 1, so a flat area keeps its colour.
		for (int i = 0; i < kernel.length; i++) {
			kernel[i] /= sum;
		}
		return pass(pass(pixels, kernel, true), kernel, false);
	}

	private int[] pass(int[] in, double[] kernel, boolean horizontal) {
		int[] out = new int[in.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				double r = 0, g = 0, b = 0;
				for (int k = -RADIUS; k <= RADIUS; k++) {
					// Coordinates that fall off the image are clamped to the nearest edge pixel.
					// For example, x + k = -3 reads column 0.
					int sx = horizontal ? Math.min(width - 1, Math.max(0, x + k)) : x;
					int sy = horizontal ? y : Math.min(height - 1, Math.max(0, y + k));
					int p = in[sy * width + sx];
					double w = kernel[k + RADIUS];
					r += Color.red(p) * w;
					g += Color.green(p) * w;
					b += Color.blue(p) * w;
				}
				// Alpha is taken unblurred from this pass's input pixel.
				out[y * width + x] = argb(in[y * width + x], r, g, b);
			}
		}
		return out;
	}
}
