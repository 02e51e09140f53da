/*
 * Receives ACTION_BATTERY_CHANGED and sends the app's level or state broadcast only when a value
 * differs from the last one it saw. Status and plug share one state broadcast.
 */
package com.evrotia.goscreenlock.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Passes on a change of the battery level, and of the charging state (status or plug).
 */
final class BatteryMonitor extends BroadcastReceiver {
	/**
	 * Starting at -1 makes the first delivery report both level and state, unless its extras are
	 * absent and read as -1 too.
	 */
	private int level = -1;
	private int status = -1;
	private int plugged = -1;

	@Override
	public final void onReceive(Context context, Intent intent) {
		int newLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int newStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		int newPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		if (newLevel != level) {
			level = newLevel;
			context.sendBroadcast(new Intent(MonitorManager.ACTION_BATTERY_LEVEL));
		}
		// Example: plugged in with level unchanged, only EXTRA_PLUGGED differs, so only
		// ACTION_BATTERY_STATE is sent.
		if (newStatus != status || newPlugged != plugged) {
			status = newStatus;
			plugged = newPlugged;
			context.sendBroadcast(new Intent(MonitorManager.ACTION_BATTERY_STATE));
		}
	}
}
