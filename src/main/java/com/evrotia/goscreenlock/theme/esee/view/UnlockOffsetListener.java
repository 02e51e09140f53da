/*
 * Drives NewsLayout's swipe offset from an animator: each frame stores the value, logs it at error
 * level under the NewsLayout tag, updates the ring progress with it and requests layout.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.util.Log;

import com.nineoldandroids.animation.ValueAnimator;

final class UnlockOffsetListener implements ValueAnimator.AnimatorUpdateListener {
	final NewsLayout layout;

	UnlockOffsetListener(NewsLayout layout2) {
		layout=layout2;
	}

	@Override
        public final void onAnimationUpdate(ValueAnimator animation) {
		layout.swipeOffset = ((Integer)animation.getAnimatedValue()).intValue();
		Log.e("NewsLayout", "mUnlockMoveOffset==" + layout.swipeOffset);
		layout.updateRingProgress(layout.swipeOffset);
		layout.requestLayout();
	}
}
