/*
 * Timer task that posts an empty message to the view's flipHandler, so flipping runs on the
 * handler's thread rather than the timer's.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import java.util.TimerTask;

final class FlipTask extends TimerTask {
	final PushNewsView pushView;

	FlipTask(PushNewsView infoView) {
		super();
		pushView=infoView;
	}

	@Override
        public final void run() {
		pushView.flipHandler.sendEmptyMessage(0);
	}
}
