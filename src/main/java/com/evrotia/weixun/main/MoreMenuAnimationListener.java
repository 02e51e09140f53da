/*
 * Listener for the detail screen's more-menu animation that remembers whether that animation opens
 * or closes the menu. Only the end callback acts: after a close it sets the menu GONE, so the menu
 * takes no space or touches, and after an open it leaves visibility as it was.
 */
package com.evrotia.weixun.main;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the "more" menu animation of the detail screen: a closed menu is set GONE.
 */
final class MoreMenuAnimationListener implements Animation.AnimationListener {

	final NewsDetailActivity activity;
	private final boolean open;

	MoreMenuAnimationListener(NewsDetailActivity activity, boolean open) {
		this.activity = activity;
		this.open = open;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!open) {
			activity.moreMenu.setVisibility(View.GONE);
		}
	}
}
