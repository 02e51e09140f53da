/*
 * Keeps device compatibility checks as static state: a cached screen-adaptation decision taken
 * from DisplayUtils metrics, and Android version flags fixed when the class loads. needsAdaptation
 * reads DisplayUtils density and screen size, so those must be set before its first call, because
 * later changes are never seen.
 */
package com.evrotia.common.device;

import android.os.Build;

import com.evrotia.goscreenlock.util.DisplayUtils;

import java.lang.reflect.Method;

public final class DeviceCompat {
	private static final String[] modelsWith3G = new String[] {
			"3GW100", "3GW101", "3GC100", "3GC101"
	};

	private static final String[] modelsM9Mx = new String[] {
			"m9", "M9", "mx", "MX"
	};

	private static final String[] modelsM9 = new String[] {
			"m9", "M9"
	};

	private static final String[] modelsHtcOne = new String[] {
			"HTC One X", "HTC One S"
	};

	public static final String[] xiaomiModels = new String[] {
			"Xiaomi", "miaomi", "XiaoMi"
	};

	public static int defaultDpi = 72;

	/**
	 * density>=1.5 或 density<=0 的设备不需要做适配；
	 * density<1.5 的设备，分辨率大于480x800（竖屏）或800x480（横屏）时需要适配
	 */
	/* cached on first call to needsAdaptation() */
	private static boolean resultCached = false;
	/**
	 * Stays false unless one of the two resolution branches sets it, so any screen not strictly
	 * above the limits gives false.
	 */
	private static boolean cachedResult = false;

	public static boolean needsAdaptation() {
		if (resultCached) {
			return cachedResult;
		}

		// Set before the checks run, so every later call returns the stored answer.
		resultCached = true;
		if ((DisplayUtils.density >= 1.5) || (DisplayUtils.density <= 0)) {
			cachedResult = false;
		} else if (DisplayUtils.screenWidth < DisplayUtils.screenHeight) {
			// vertical
			if (DisplayUtils.screenWidth > 480 && DisplayUtils.screenHeight > 800) {
				cachedResult = true;
			}
		} else {
			// horizontal
			if (DisplayUtils.screenWidth > 800 && DisplayUtils.screenHeight > 480) {
				cachedResult = true;
			}
		}

		return cachedResult;
	}

	/**
	 * 以下是进行版本适配使用，检测android的版本信息
	 */
	public static boolean hasHoneycombApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

	/**
	 * Each version flag is computed once, during class initialization, from the running platform's
	 * SDK level.
	 */
	public static boolean hasKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

	public static boolean hasHoneycombMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;

	public static boolean hasIceCreamSandwich = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

	/**
	 * Needs both the API level and the exact release string, so a 4.0.3 device on the same level
	 * stays false.
	 */
	public static boolean isAndroid404 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) && (Build.VERSION.RELEASE.equals("4.0.4"));

	public static boolean isPreHoneycomb = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

	public static final boolean hasJellyBean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

	private static Method cachedMethod = null;

	public static int modeZero = 0;
	public static int modeOne = 1;
	public static int modeTwo = 2;

}
