/*
 * Turns every change notification on its watched URI into one broadcast of a fixed action, without
 * counting anything.
 */
package com.evrotia.goscreenlock.monitor;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;

/**
 * Broadcasts its action whenever the watched content (call log, messages) changes.
 */
final class CountObserver extends ContentObserver {
	private final Context context;
	private final String action;

	CountObserver(Context context, String action) {
		// With no Handler, onChange runs on the thread that delivers the notification, not on the
		// main thread.
		super(null);
		this.context = context;
		this.action = action;
	}

	@Override
	public final void onChange(boolean selfChange) {
		context.sendBroadcast(new Intent(action));
	}
}
