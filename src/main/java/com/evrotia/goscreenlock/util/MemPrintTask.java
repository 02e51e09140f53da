/*
 * Timer task that, on each run, sends an empty message to the owner's monitorHandler, which moves
 * each memory sample off the Timer thread onto the handler's looper; monitorHandler must be set
 * before the timer first fires.
 */
package com.evrotia.goscreenlock.util;

import android.os.Message;

import java.util.TimerTask;

final class MemPrintTask extends TimerTask {
	final GOMemPrintService owner;
	
	MemPrintTask(GOMemPrintService owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		Message msg = owner.monitorHandler.obtainMessage();
		owner.monitorHandler.sendMessage(msg);
	}
}
