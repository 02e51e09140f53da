/*
 * On a user-present broadcast it re-enables the boot receiver component and makes sure the
 * settings singleton exists. If lock use is on, it then sends command 0 to the keyguard
 * controller.
 */
package com.evrotia.goscreenlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evrotia.goscreenlock.keyguard.KeyguardController;
import com.evrotia.weixun.settings.prefs.LockerSettings;

public class ComponentEnableReceiver extends BroadcastReceiver {

	static final String logTag = ComponentEnableReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(logTag, "onReceive");
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_USER_PRESENT)) {
			Log.i("ZSR", "action " + intent.getAction());
			ComponentUtil.setComponentEnabled(context,
					KeyguardBootReceiver.class, true);
			// getInstance returns null until init has run, and the next check dereferences it.
			if (null == LockerSettings.getInstance()) {
				LockerSettings.init(context.getApplicationContext());
			}
			if (LockerSettings.getInstance().isUseLock()) {
				KeyguardController.getInstance().handleCommand(
						0, 0, null);
			}
		}

	}

}
