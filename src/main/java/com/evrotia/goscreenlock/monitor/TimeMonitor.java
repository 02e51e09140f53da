/*
 * Maps every system time, date or time zone change to the app's single minute-tick action, with no
 * extras.
 */
package com.evrotia.goscreenlock.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes on a change of the time, date or time zone.
 */
final class TimeMonitor extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		context.sendBroadcast(new Intent(MonitorManager.ACTION_TIME));
	}
}
