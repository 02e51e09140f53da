/*
 * Calls PushNewsView.flip for every message, whatever its contents, on the looper thread this
 * handler was created on.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.os.Handler;
import android.os.Message;

final class FlipHandler extends Handler {
	final PushNewsView view;

	FlipHandler(PushNewsView infoView) {
		super();
		view=infoView;
	}

	@Override
        public final void handleMessage(Message msg) {
		view.flip();
	}
}
