package com.evrotia.goscreenlock.theme.esee.view;

final class ShakeOffsetListener implements com.a.a.t {
	final ShakeView guideView;

	ShakeOffsetListener(ShakeView guideView2) {
		guideView=guideView2;
	}

	@Override
        public final void a(com.a.a.m animation) {
		// The pill's left margin includes offset, so layout params are rebuilt on every step.
		guideView.offset = ((Integer)animation.c()).intValue();
		guideView.updateLayoutParams();
		guideView.requestLayout();
	}
}
