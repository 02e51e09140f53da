/*
 * Re-enables the layout's tap handling from a background thread once the layout's timeout has
 * elapsed, even when the sleep is interrupted.
 */
package com.evrotia.weixun.main;

final class ClickResetThread extends Thread {

	final LayoutClickListener clickListener;

	ClickResetThread(LayoutClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void run() {
		try {
			sleep(clickListener.layout.timeout);
		} catch (Exception e) {
		}
		clickListener.layout.enabled = true;
	}

}
