/*
 * Checks whether any location provider is on; a missing LocationManager, or a provider query that
 * throws, counts as not locatable.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.util;

import android.content.Context;
import android.location.LocationManager;

public final class WeatherUtils {

	/**
	 * Whether the device may be located: network positioning or GPS is switched on.
	 */
	public static boolean canLocate(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return false;
		}
		try {
			// Network alone is enough here, unlike a type 1 request in LocationFinder, which needs
			// GPS.
			return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
					|| manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			return false;
		}
	}
}
