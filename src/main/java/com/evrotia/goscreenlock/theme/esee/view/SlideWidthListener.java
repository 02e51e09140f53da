/*
 * Writes each animated value into PushView.offset and rebuilds the icon and info layout params, so
 * both left margins move with it before the relayout.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import com.nineoldandroids.animation.ValueAnimator;

final class SlideWidthListener implements ValueAnimator.AnimatorUpdateListener {
	final PushView layout;

	SlideWidthListener(PushView pushView) {
		super();
		layout = pushView;
	}

	@Override
        public final void onAnimationUpdate(ValueAnimator animation) {
		layout.offset = (Integer)animation.getAnimatedValue();
		layout.updateLayoutParams();
		layout.requestLayout();
	}
}
