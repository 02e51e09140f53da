/*
 * Runs the update check off the main thread, then posts message 2 to the activity's updateHandler
 * with arg1 set to 1 for a true result and -1 for false.
 */
package com.evrotia.weixun.main;

import android.os.Message;

final class UpdateCheckThread extends Thread {
	final WeixunMainActivity activity;

	UpdateCheckThread(WeixunMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean result = activity.updateChecker.checkUpdate(activity);
		Message m = new Message();
		m.what = 2;
		m.arg1 = result ? 1 : -1;
		activity.updateHandler.sendMessage(m);
	}
}
