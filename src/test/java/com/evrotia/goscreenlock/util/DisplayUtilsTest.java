package com.evrotia.goscreenlock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {

	@Test
	public void blurSoftensEdgeAndKeepsSize() {
		Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 20; y++) {
				source.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
			}
		}
		Bitmap blurred = DisplayUtils.blurBitmap(source, null);
		assertEquals(40, blurred.getWidth());
		assertEquals(20, blurred.getHeight());
		int edge = blurred.getPixel(19, 10);
		assertNotEquals(Color.BLACK, edge);
		assertNotEquals(Color.WHITE, edge);
		assertEquals(Color.BLACK, source.getPixel(19, 10));
	}
}
