/*
 * Gallery whose tap-up handling also feeds the same event through onDown.
 */
package com.evrotia.goscreenlock.util.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomRandomGallery extends Gallery {
	
	public CustomRandomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomRandomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The base tap-up runs first and its result is returned as is, so onDown's own result never
	 * changes whether the tap counts as handled.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		boolean returnValue = super.onSingleTapUp(event);
		onDown(event);
		return returnValue;
	}
}
