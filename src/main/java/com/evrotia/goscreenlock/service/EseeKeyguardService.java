/*
 * Drives the keyguard controller with numeric commands over the service lifetime. On creation it
 * sends command 2 twice, starts phone-state listening if a preference asks for it, and, when
 * settings require an always-on service, goes foreground with a minimum-priority notification.
 * Each start passes a force-disable flag as command 8. Destruction sends command 4 and then 0.
 * Binding returns null.
 */
package com.evrotia.goscreenlock.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evrotia.goscreenlock.keyguard.KeyguardController;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.weixun.settings.prefs.LockerSettings;

public class EseeKeyguardService extends Service {
	/**
	 * True from API 18 upward; it selects the builder-based notification.
	 */
	public final static boolean isApiAbove17 = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("admod", "KeyguardService 进程id：" + android.os.Process.myPid());
		KeyguardController.getInstance().handleCommand(2, 0, null);
		KeyguardController.getInstance().handleCommand(2, 0, null);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to false, so listening starts only when the preference is explicitly set.
		boolean listen = prefs.getBoolean(this.getString(R.string.go_lock_callin_view_key), false);
		if (listen) {
			DeviceUtils.listenPhoneState(this);
		}
		if (null == LockerSettings.getInstance()) {
			LockerSettings.init(getApplicationContext());
		}
		if (LockerSettings.getInstance().isAlwaysOpenService()) {
			Notification notification = null;
			if (isApiAbove17) {
				// Tapping the notification sends a broadcast with this action string.
				Intent intent = new Intent("open_nitify_memory_setting");
				PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
				notification = new Notification.Builder(this)
						.setContentIntent(pi)
						.setSmallIcon(R.drawable.notification_icon)
						.setWhen(System.currentTimeMillis())
						.setAutoCancel(false)
						.setContentTitle(getString(R.string.app_name))
						.setContentText(getString(R.string.notification_android_level_18_content))
						.getNotification();
				notification.icon = R.drawable.notification_icon;
				//将notification的优先级尽量调到最低
				try {
					// -2 matches Notification.PRIORITY_MIN; if the reflective lookup fails, the
					// exception is printed and the default priority stays.
					notification.getClass().getField("priority").setInt(notification, -2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Below API 18 a bare Notification with no content is used.
				notification = new Notification();
			}

			notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
			// Uses a fixed id, so a repeated startForeground replaces the same notification.
			startForeground(1194375, notification);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent skips command 8 entirely.
		if (intent != null) {
			boolean isForceDisable = intent.getBooleanExtra("IS_FORCE_DISABLE_KEYGUARD", false);
			// Encodes true as 1 and false as 0 for the command argument.
			int isDisable = isForceDisable ? 1 : 0;
			KeyguardController.getInstance().handleCommand(8, isDisable, null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Command 4 is sent before command 0.
		KeyguardController.getInstance().handleCommand(4, 0, null);
		KeyguardController.getInstance().handleCommand(0, 0, null);
	}

}
