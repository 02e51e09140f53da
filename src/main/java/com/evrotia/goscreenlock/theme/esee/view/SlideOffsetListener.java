/*
 * Feeds each animated value into PushNewsView.offset and requests layout; onLayout then shifts
 * both rows by it and recomputes the lower row's text alpha.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import com.nineoldandroids.animation.ValueAnimator;

final class SlideOffsetListener implements ValueAnimator.AnimatorUpdateListener {
	final PushNewsView pushView;

	SlideOffsetListener(PushNewsView infoView) {
		pushView=infoView;
	}

	@Override
        public final void onAnimationUpdate(ValueAnimator animation) {
		pushView.offset = ((Integer)animation.getAnimatedValue()).intValue();
		pushView.requestLayout();
	}
}
