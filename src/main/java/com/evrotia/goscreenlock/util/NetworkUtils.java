/*
 * Reads connectivity and the TrafficStats counters since boot. getMobileValue and getWifiValue
 * divide by the same total of received plus sent bytes, so on equal counters they add up to 100,
 * or 99 after truncation. Each call reads the counters again, so two calls in a row can see
 * different values.
 */
package com.evrotia.goscreenlock.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

/**
 * Mobile network state and the share of traffic on each network. The Wi-Fi and any-network checks
 * are DeviceUtils.isWifiConnected and DeviceUtils.isNetworkConnected.
 */
public final class NetworkUtils {

	public static boolean isMobileConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connectivity service the answer is no connection.
		if (manager == null) {
			return false;
		}
		// Only the mobile network type is checked, so another active network does not count here.
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info != null && info.isConnected();
	}

	/**
	 * Share of the traffic since boot that went over the mobile network, in percent (0 to 100).
	 */
	public static int getMobileValue(Context context) {
		long total = getTotalBytes();
		// Zero or unavailable counters give 0 instead of a division by zero.
		if (total <= 0) {
			return 0;
		}
		// 300 mobile bytes out of 1200 gives 300*100/1200 = 25.
		return (int) (getMobileBytes() * 100 / total);
	}

	/**
	 * Share of the traffic since boot that did not go over the mobile network, in percent
	 * (0 to 100).
	 */
	public static int getWifiValue(Context context) {
		long total = getTotalBytes();
		if (total <= 0) {
			return 0;
		}
		// All traffic that is not mobile counts here. With 1200 in total and 300 mobile it gives
		// 75.
		return (int) ((total - getMobileBytes()) * 100 / total);
	}

	private static long getTotalBytes() {
		long rx = TrafficStats.getTotalRxBytes();
		long tx = TrafficStats.getTotalTxBytes();
		// UNSUPPORTED (-1) on devices without traffic statistics
		if (rx < 0 || tx < 0) {
			return 0;
		}
		return rx + tx;
	}

	private static long getMobileBytes() {
		long rx = TrafficStats.getMobileRxBytes();
		long tx = TrafficStats.getMobileTxBytes();
		// If either direction is unsupported the mobile count is 0, and getWifiValue then reports
		// 100.
		if (rx < 0 || tx < 0) {
			return 0;
		}
		return rx + tx;
	}
}
