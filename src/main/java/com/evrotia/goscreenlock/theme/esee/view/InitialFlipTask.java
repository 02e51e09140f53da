/*
 * Timer task whose run does the same as FlipTask's: it posts an empty message to the view's
 * flipHandler.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import java.util.TimerTask;

final class InitialFlipTask extends TimerTask {
	final PushNewsView pushView;

	InitialFlipTask(PushNewsView infoView) {
		super();
		pushView=infoView;
	}

	@Override
        public final void run() {
		pushView.flipHandler.sendEmptyMessage(0);
	}
}
