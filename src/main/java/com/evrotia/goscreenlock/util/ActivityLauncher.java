/*
 * Gives lock screen views one way out: every launch call becomes a broadcast to the engine, so the
 * caller never starts an activity itself. startActivity and launchActivity only forward to launch.
 * vibrate and getBottomMargin are small helpers for the same views; getBottomMargin reads
 * KeyguardController.appContext.
 */
package com.evrotia.goscreenlock.util;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.evrotia.goscreenlock.engine.Engine;
import com.evrotia.goscreenlock.keyguard.KeyguardController;
import com.evrotia.goscreenlock.theme.esee.R;

/**
 * Leaves the lock screen from its views. The lock engine takes the cover away on the unlock
 * broadcast and then starts the given Intent, if any.
 */
public final class ActivityLauncher {

	/**
	 * Unlocks, then starts the intent.
	 * @param intent the activity to start after the unlock, or null to unlock only.
	 */
	public static void launch(Context context, Intent intent) {
		Intent unlock;
		// Null selects the plain unlock action. Otherwise the app-unlock action carries the intent
		// as an extra for the engine to start.
		if (intent == null) {
			unlock = new Intent(Engine.ACTION_UNLOCK);
		} else {
			unlock = new Intent(Engine.ACTION_APP_UNLOCK);
			unlock.putExtra(Engine.EXTRA_INTENT, intent);
		}
		// The broadcast is sent through the caller's context and the method returns at once. The
		// unlock and the launch happen wherever the broadcast is received.
		context.sendBroadcast(unlock);
	}

	/** Same as launch. */
	public static void startActivity(Context context, Intent intent) {
		launch(context, intent);
	}

	/** Same as launch. */
	public static void launchActivity(Context context, Intent intent) {
		launch(context, intent);
	}

	/** A short vibration, e.g. when a swipe passes the unlock threshold. */
	public static void vibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			// Vibrates for 100 ms. When there is no vibrator service the call does nothing.
			vibrator.vibrate(100L);
		}
	}

	/** Distance in px between a toast and the bottom of the lock screen. */
	public static int getBottomMargin() {
		// Before appContext is set there are no resources to read, so the margin is 0.
		if (KeyguardController.appContext == null) {
			return 0;
		}
		return KeyguardController.appContext.getResources().getDimensionPixelSize(
				R.dimen.toast_bottom_margin);
	}
}
