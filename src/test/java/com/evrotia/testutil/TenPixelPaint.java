/*
 * A Robolectric shadow of Paint that makes every character 10 px wide, so measureText("abc") gives
 * 30 and getTextWidths fills 10 for each character.
 */
package com.evrotia.testutil;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/** Paint whose every character is 10 px wide, so the views' own line wrapping can be followed. */
@Implements(Paint.class)
public class TenPixelPaint extends ShadowPaint {

	@Implementation
	protected int getTextWidths(String text, float[] widths) {
		// widths must hold at least text.length() entries; the count of widths filled is returned.
		for (int i = 0; i < text.length(); i++) {
			widths[i] = 10;
		}
		return text.length();
	}

	@Implementation
	@Override
	protected float measureText(String text) {
		return 10 * text.length();
	}
}
