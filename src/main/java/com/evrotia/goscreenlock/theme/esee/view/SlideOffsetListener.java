package com.evrotia.goscreenlock.theme.esee.view;

final class SlideOffsetListener implements com.a.a.t {
	final PushNewsView pushView;

	SlideOffsetListener(PushNewsView infoView) {
		pushView=infoView;
	}

	@Override
        public final void a(com.a.a.m animation) {
		// Only offset is set; onLayout recomputes both rows and the bottom text alpha from it.
		pushView.offset = ((Integer)animation.c()).intValue();
		pushView.requestLayout();
	}
}
