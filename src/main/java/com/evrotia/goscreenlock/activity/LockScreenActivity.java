/*
 * Trampoline activity with no title bar that hands control to KeyguardController in onCreate and
 * finishes at once.
 */
package com.evrotia.goscreenlock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.evrotia.goscreenlock.keyguard.KeyguardController;

/**
 * Brings the lock screen back from an activity start (e.g. after a call): it shows the lock
 * cover through the keyguard controller and closes itself.
 */
public class LockScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Lets this window show over the keyguard and dismiss a non-secure one.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		KeyguardController.getInstance().handleCommand(0, 0, Boolean.TRUE);
		// Finishing inside onCreate leaves no screen of its own behind.
		finish();
	}
}
