/*
 * Starts the lock screen's state watchers on demand and stops them all together. Each watcher
 * turns a system change into one of the app broadcasts Engine listens for. Monitors are created
 * lazily by index and kept in fields, so a field being non-null is what marks a monitor as
 * started. release() unregisters everything and clears the fields, so a later startMonitor builds
 * fresh instances. Registration errors are logged, not thrown.
 */
package com.evrotia.goscreenlock.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.CallLog;
import android.util.Log;

/**
 * Watches the phone state the lock screen shows and broadcasts each change, for the lock engine:
 * <ul>0: time and date set, time zone changed ("com.evrotia.goscreenlock.time_minute_tick")</ul>
 * <ul>1: battery level ("...batterylevel") and charging state ("...batterystate")</ul>
 * <ul>2: missed calls ("...misscount")</ul>
 * <ul>3: unread messages ("...unreadcount")</ul>
 */
public final class MonitorManager {

	/**
	 * These strings must stay equal to the matching actions in Engine's filter, or the lock engine
	 * stops receiving them.
	 */
	static final String ACTION_TIME = "com.evrotia.goscreenlock.time_minute_tick";
	static final String ACTION_BATTERY_LEVEL = "com.evrotia.goscreenlock.batterylevel";
	static final String ACTION_BATTERY_STATE = "com.evrotia.goscreenlock.batterystate";
	static final String ACTION_MISSED_CALLS = "com.evrotia.goscreenlock.misscount";
	static final String ACTION_UNREAD_MESSAGES = "com.evrotia.goscreenlock.unreadcount";

	private final Context context;

	private TimeMonitor timeMonitor = null;

	private BatteryMonitor batteryMonitor = null;

	private CountObserver missedCallObserver = null;

	private CountObserver unreadMessageObserver = null;

	public MonitorManager(Context context) {
		this.context = context;
	}

	/**
	 * Starts one monitor; a monitor already running is left as it is.
	 * @param which 0 time, 1 battery, 2 missed calls, 3 unread messages
	 */
	public void startMonitor(int which) {
		try {
			switch (which) {
			// Reacts only to clock, date and time zone changes. Engine itself receives the
			// per-minute ACTION_TIME_TICK.
			case 0:
				if (timeMonitor == null) {
					timeMonitor = new TimeMonitor();
					IntentFilter filter = new IntentFilter();
					filter.addAction(Intent.ACTION_TIME_CHANGED);
					filter.addAction(Intent.ACTION_DATE_CHANGED);
					filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
					context.registerReceiver(timeMonitor, filter);
				}
				break;
			case 1:
				if (batteryMonitor == null) {
					batteryMonitor = new BatteryMonitor();
					// ACTION_BATTERY_CHANGED is sticky, so BatteryMonitor runs right after
					// registration with the current state and sends both broadcasts once.
					context.registerReceiver(batteryMonitor,
							new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				}
				break;
			case 2:
				if (missedCallObserver == null) {
					missedCallObserver = new CountObserver(context, ACTION_MISSED_CALLS);
					// notifyForDescendants is true, so a change to any row under the URI also
					// fires the observer.
					context.getContentResolver().registerContentObserver(
							CallLog.Calls.CONTENT_URI, true, missedCallObserver);
				}
				break;
			case 3:
				if (unreadMessageObserver == null) {
					unreadMessageObserver = new CountObserver(context, ACTION_UNREAD_MESSAGES);
					context.getContentResolver().registerContentObserver(
							Uri.parse("content://sms"), true, unreadMessageObserver);
				}
				break;
			// Unknown indexes are ignored.
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("MonitorManager", "start monitor " + which + " failed : " + e.getMessage());
		}
	}

	/**
	 * Stops every monitor.
	 */
	public void release() {
		try {
			if (timeMonitor != null) {
				context.unregisterReceiver(timeMonitor);
			}
			if (batteryMonitor != null) {
				context.unregisterReceiver(batteryMonitor);
			}
			if (missedCallObserver != null) {
				context.getContentResolver().unregisterContentObserver(missedCallObserver);
			}
			if (unreadMessageObserver != null) {
				context.getContentResolver().unregisterContentObserver(unreadMessageObserver);
			}
		} catch (Exception e) {
			Log.e("MonitorManager", "release failed : " + e.getMessage());
		}
		// The fields are cleared even if an unregister threw, so a later start always creates and
		// registers new instances.
		timeMonitor = null;
		batteryMonitor = null;
		missedCallObserver = null;
		unreadMessageObserver = null;
	}
}
