/*
 * Keeps recent touch samples in a ring of ten parallel x, y and time slots, with index pointing at
 * the newest. addMovement advances index before each write, including the batched historical
 * points. PagedScroller reads these arrays directly to estimate release velocity.
 */
package com.evrotia.goscreenlock.theme.scroll;

import android.view.MotionEvent;

public final class TouchVelocityTracker {
	float velocityX;
	float velocityY;
	int index;
	final float[] xs = new float[10];
	final float[] ys = new float[10];
	final long[] times = new long[10];

	public final void addMovement(MotionEvent motionEvent) {
		int historicalEventCnt = motionEvent.getHistorySize();
		if (++index >= 10)
			index = 0;
		for (int i = 0; i < historicalEventCnt; i++) {
			xs[index] = motionEvent.getHistoricalX(i);
			ys[index] = motionEvent.getHistoricalY(i);
			times[index] = motionEvent.getHistoricalEventTime(i);
			if (++index >= 10)
				index = 0;
		}
		xs[index] = motionEvent.getX();
		ys[index] = motionEvent.getY();
		times[index] = motionEvent.getEventTime();
	}
}
