/*
 * Copies each animated integer into the shake view's offset, then rebuilds the text view's layout
 * params and requests layout, so the text's left margin follows the animation.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import com.nineoldandroids.animation.ValueAnimator;

final class ShakeOffsetListener implements ValueAnimator.AnimatorUpdateListener {
	final ShakeView guideView;

	ShakeOffsetListener(ShakeView guideView2) {
		guideView=guideView2;
	}

	@Override
        public final void onAnimationUpdate(ValueAnimator animation) {
		guideView.offset = ((Integer)animation.getAnimatedValue()).intValue();
		guideView.updateLayoutParams();
		guideView.requestLayout();
	}
}
