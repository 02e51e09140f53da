/*
 * When PushView's slide-back animation ends, this clears its background, sets offset to 0 and
 * requests layout, without rebuilding the children's layout params.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class SlideEndAdapter extends AnimatorListenerAdapter {
	final PushView layout;

	SlideEndAdapter(PushView pushView) {
		super();
		layout = pushView;
	}

	@Override
        public final void onAnimationEnd(Animator animator) {
		layout.setBackgroundColor(0);
		layout.offset = 0;
		layout.requestLayout();
	}
}
