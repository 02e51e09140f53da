package com.evrotia.goscreenlock.theme.esee.view;

import com.a.a.a;

final class SlideEndAdapter extends com.a.a.c {
	final PushView layout;

	SlideEndAdapter(PushView pushView) {
		super();
		layout = pushView;
	}

	@Override
        public final void a(a animator) {
		// Sets offset to 0 without rebuilding layout params; onLayout reads offset directly.
		layout.setBackgroundColor(0);
		layout.offset = 0;
		layout.requestLayout();
	}
}
