/*
 * When the shake view's return animation ends, this clears its background, turns the guide off and
 * pins offset to 0 before requesting layout.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class ShakeEndAdapter extends AnimatorListenerAdapter {
	final ShakeView guideView;

	ShakeEndAdapter(ShakeView guide) {
		super();
		guideView = guide;
	}

	@Override
        public final void onAnimationEnd(Animator animator) {
		this.guideView.setBackgroundColor(0);
		this.guideView.stopGuide();
		this.guideView.offset = 0;
		this.guideView.requestLayout();
	}
}
