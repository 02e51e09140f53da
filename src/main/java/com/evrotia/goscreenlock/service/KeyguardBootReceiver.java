/*
 * On boot completion it makes sure the settings singleton is initialised. If lock use is on, it
 * sends command 0 with arguments 1 and true to the keyguard controller.
 */
package com.evrotia.goscreenlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evrotia.goscreenlock.keyguard.KeyguardController;
import com.evrotia.weixun.settings.prefs.LockerSettings;

/**
 * 开机自启动的广播接收器
 *
 */
public class KeyguardBootReceiver extends BroadcastReceiver {

	/**
	 * 开机自启动的广播
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		Log.d("KeyguardBootReceiver", "onReceive");
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			Log.i("ZSR", "action " + intent.getAction());
			if (null == LockerSettings.getInstance()) {
				LockerSettings.init(context.getApplicationContext());
			}
			// ComponentEnableReceiver sends command 0 with 0 and null, while this path passes 1
			// and true.
			if (LockerSettings.getInstance().isUseLock()) {
				KeyguardController.getInstance().handleCommand(
						0,
						1, true);
			}
		}
	}
}
