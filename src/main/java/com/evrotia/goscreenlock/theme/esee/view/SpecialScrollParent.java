/*
 * Clips the drawing of its children to the band between the clipTop and clipBottom insets, which
 * are public and read at each draw; for example, height 800 with insets 100 and 50 draws only rows
 * 100 to 750.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SpecialScrollParent extends FrameLayout {

	public int clipTop = 0;
	public int clipBottom = 0;

	public SpecialScrollParent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SpecialScrollParent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpecialScrollParent(Context context) {
		super(context);
	}

	// Children are drawn only between the top and bottom clip insets
	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.clipRect(0, clipTop, getWidth(), getHeight() - clipBottom);
		super.dispatchDraw(canvas);
	}

}
