package com.evrotia.goscreenlock.theme.esee.view;

final class SlideWidthListener implements com.a.a.t {
	final PushView layout;

	SlideWidthListener(PushView pushView) {
		super();
		layout = pushView;
	}

	@Override
        public final void a(com.a.a.m animation) {
		// Margins include offset, so layout params are rebuilt on every step.
		layout.offset = (Integer)animation.c();
		layout.updateLayoutParams();
		layout.requestLayout();
	}
}
