/*
 * Holds one clock view and turns each broadcast it receives into a TimeUpdateRunnable posted to
 * that view's handler.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 时间广播接收器: on each minute tick the clock view redraws its time and date on its own handler.
 */
final class TimeTickReceiver extends BroadcastReceiver {
	final NewsUnlockClockView clockView;

	TimeTickReceiver(NewsUnlockClockView clockView) {
		this.clockView = clockView;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Posting puts the redraw on the looper of the view's handler instead of running it inside
		// onReceive.
		clockView.handler.post(new TimeUpdateRunnable(this));
	}
}
