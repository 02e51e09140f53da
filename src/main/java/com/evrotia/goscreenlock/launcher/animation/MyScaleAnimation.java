/*
 * A scale animation that can hold its progress: while isFrozen is set, each frame moves the start
 * time forward so the elapsed time stays fixed.
 */
package com.evrotia.goscreenlock.launcher.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

public class MyScaleAnimation extends ScaleAnimation {

	private boolean isFrozen;
	private long frozenOffset;


	public MyScaleAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean getTransformation(long currentTime,
			Transformation outTransformation) {
		// A zero offset means none has been captured yet; e.g. start 1000 and frozen at 1300 give
		// an offset of 300, and later frames reset the start to now minus 300.
		if (isFrozen && frozenOffset == 0) {
			frozenOffset = currentTime - getStartTime();
		}

		if (isFrozen) {
			setStartTime(currentTime - frozenOffset);
		}

		return super.getTransformation(currentTime, outTransformation);
	}

}
