package com.evrotia.goscreenlock.theme.esee.view;

import android.util.Log;

final class UnlockOffsetListener implements com.a.a.t {
	final NewsLayout layout;

	UnlockOffsetListener(NewsLayout layout2) {
		layout=layout2;
	}

	@Override
        public final void a(com.a.a.m animation) {
		layout.unlockMoveOffset = ((Integer)animation.c()).intValue();
		Log.e("NewsLayout", "mUnlockMoveOffset==" + layout.unlockMoveOffset);
		layout.applyUnlockMoveOffset(layout.unlockMoveOffset);
		layout.requestLayout();
	}
}
