package com.gau.go.gostaticsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the statistics SDK's network-type helper. It answers the type of the active
 * network (ConnectivityManager.TYPE_MOBILE, TYPE_WIFI, ...) of the context the statistics
 * uploader was last given, or -1 when there is no context yet or no connected network.
 */
public final class NetworkTypeUtil {

	private static Context context;

	private NetworkTypeUtil() {
	}

	/** Called by the uploader with the context it is given. */
	public static void setContext(Context appContext) {
		context = appContext;
	}

	public static int getNetworkType() {
		Context c = context;
		if (c == null) {
			return -1;
		}
		ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}
}
