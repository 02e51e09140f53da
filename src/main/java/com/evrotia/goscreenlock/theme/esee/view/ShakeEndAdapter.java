package com.evrotia.goscreenlock.theme.esee.view;

import com.a.a.a;

final class ShakeEndAdapter extends com.a.a.c {
	final ShakeView guideView;

	ShakeEndAdapter(ShakeView guide) {
		super();
		guideView = guide;
	}

	@Override
        public final void a(a animator) {
		// Stopping the guide also ends the per-frame redraw in dispatchDraw.
		this.guideView.setBackgroundColor(0);
		this.guideView.stopGuide();
		this.guideView.offset = 0;
		this.guideView.requestLayout();
	}
}
