package com.jalteVik.HiMaster.imageFilter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Glowing edges: each channel becomes twice its gradient against the right and lower neighbours,
 * so flat areas go dark and edges light up in their own colours.
 */
public class GlowingEdgeFilter extends ImageFilter {

	public GlowingEdgeFilter(Bitmap src) {
		super(src);
	}

	@Override
	protected int[] filter(int[] pixels) {
		int[] out = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int p = pixels[y * width + x];
				int right = pixels[y * width + Math.min(x + 1, width - 1)];
				int down = pixels[Math.min(y + 1, height - 1) * width + x];
				out[y * width + x] = argb(p, edge(Color.red(p), Color.red(right), Color.red(down)),
						edge(Color.green(p), Color.green(right), Color.green(down)),
						edge(Color.blue(p), Color.blue(right), Color.blue(down)));
			}
		}
		return out;
	}

	private static double edge(int c, int right, int down) {
		return 2 * Math.sqrt((c - right) * (c - right) + (c - down) * (c - down));
	}
}
