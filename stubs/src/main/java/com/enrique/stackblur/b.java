package com.enrique.stackblur;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the image blur library the app calls under this name: a box blur, run in three
 * horizontal and vertical passes, of a copy of the given bitmap, which it can also save as a PNG.
 */
public class b {

	private static final int RADIUS = 12;

	private final Bitmap blurred;

	public b(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int pass = 0; pass < 3; pass++) {
			pixels = blur(pixels, width, height, 1, width);
			pixels = blur(pixels, height, width, width, 1);
		}
		blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, width, 0, 0, width, height);
	}

	/** Averages each pixel with its neighbours within RADIUS along one axis. */
	private static int[] blur(int[] in, int length, int lines, int step, int lineStep) {
		int[] out = new int[in.length];
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < length; i++) {
				int from = Math.max(0, i - RADIUS);
				int to = Math.min(length - 1, i + RADIUS);
				long a = 0, r = 0, g = 0, bl = 0;
				for (int j = from; j <= to; j++) {
					int c = in[base + j * step];
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					bl += c & 0xff;
				}
				int n = to - from + 1;
				out[base + i * step] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (bl / n);
			}
		}
		return out;
	}

	public Bitmap a() {
		return blurred;
	}

	public void a(String fileName) {
		try (FileOutputStream out = new FileOutputStream(fileName)) {
			blurred.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
