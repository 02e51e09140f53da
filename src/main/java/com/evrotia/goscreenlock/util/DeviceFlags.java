/*
 * Static flags computed once when the class loads, from the SDK level, the device name and the key
 * map. They never change afterwards.
 */
package com.evrotia.goscreenlock.util;

import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.evrotia.common.device.DeviceCompat;

/**
 * Device and version flags read by the lock screen windows.
 */
public final class DeviceFlags {
	/** Translucent status and navigation bars can be used (KitKat and later). */
	public static final boolean fullScreenCompat = DeviceCompat.hasKitKat;

	/**
	 * The cover window is a TYPE_SYSTEM_ALERT window with hardware acceleration and system UI
	 * flags (Jelly Bean and later); older versions use a TYPE_PHONE window.
	 */
	public static final boolean alertWindowCompat = DeviceCompat.hasJellyBean;

	/** The device has a smart bar below the screen (mx2, mx3). */
	public static final boolean hasExtraNavBar = "mx2".equals(Build.DEVICE)
			|| "mx3".equals(Build.DEVICE);

	/** The device has no hardware back key, so its navigation keys are on the screen. */
	public static final boolean hasSoftKeys = detectSoftKeys();

	/** Back finishes the activity directly (Ice Cream Sandwich and later). */
	public static final boolean exitOnBack = DeviceCompat.hasIceCreamSandwich;

	/**
	 * Asks the key character map whether any keyboard has a back key. No back key is taken to mean
	 * the navigation keys are on the screen.
	 */
	private static boolean detectSoftKeys() {
		// Throwable is caught, not only Exception, so any error from the key map query leaves
		// hasSoftKeys false.
		try {
			return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		} catch (Throwable e) {
			return false;
		}
	}
}
