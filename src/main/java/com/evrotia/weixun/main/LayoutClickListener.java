/*
 * Handles a tap on the client layout by scrolling whichever content is visible back to the top,
 * then blocks further taps until ClickResetThread sets the enabled flag again after the layout's
 * timeout.
 */
package com.evrotia.weixun.main;

import android.view.View;
import android.view.View.OnClickListener;

final class LayoutClickListener implements OnClickListener {
	final NewsClientLayout layout;

	LayoutClickListener(NewsClientLayout clientLayout) {
		layout = clientLayout;
	}

	public void onClick(View v) {
		if (layout.enabled) {
			this.layout.enabled = false;
			if (layout.waterfallView.getVisibility() == View.VISIBLE) {
				layout.waterfallView.scrollToTop();
			} else {
				layout.titleBar.scrollToTop();
				layout.specialView.resetScroll();
			}
			new ClickResetThread(this).start();
		}
	}

}
