package com.evrotia.goscreenlock.defaulttheme.weather.location;

import android.location.Location;

import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;

/**
 * Hears one step of a LocationFinder request. It is called on the main thread.
 */
public interface LocationCallback {

	/**
	 * Locating ran out of time: code 3 at the last way of locating (stop), 1 at the ways before it
	 * (go on with the next way).
	 */
	void onLocateError(int code);

	/** No location service is switched on. */
	void onNoLocation();

	/** The city of the position was found. */
	void onCityFound(DailyForecast city);

	/**
	 * This way of locating failed; go on with the next. Codes: 4 no city for the position, 5 no
	 * position, 6 GPS switched off, 7 no network connection (or, for GPS, no permission).
	 */
	void onLocateStatusChanged(int code);

	/** A position was taken; hand it to LocationFinder.updateLocation to find its city. */
	void onLocationChanged(Location location);
}
