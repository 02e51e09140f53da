/*
 * Runs one locating request at a time, keyed by an int counter. Every callback path compares the
 * id it captured with request, and stop() bumps request, so late timeouts, GPS fixes and city
 * lookups are dropped. A caller runs requestLocation, gets a position in onLocationChanged, then
 * calls updateLocation; a worker thread queries the weather server and posts the city back to the
 * main thread. The callback, time-limit runnable, GPS listener and network locator are shared
 * state that stop() clears.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evrotia.goscreenlock.defaulttheme.weather.location.celllocation.CellLocator;
import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;
import com.evrotia.weixun.http.request2.HttpUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Finds the city the device is in. A request runs one way of locating: type 1 takes the GPS
 * position from Android's LocationManager, types 2 and 3 the network position from CellLocator.
 * Each gives up after the given number of seconds. A position is turned into a city by the
 * weather server (the city nearest to it), in the language given. Callbacks come on the main
 * thread; a new request or stop() silences the one before.
 *
 * The server answers {"id", "name", "state", "country", "tz", "label"}.
 */
public class LocationFinder {

	private static final String LOCATE_URL = "http://weather.example/weather/citylocate";

	private final Context context;
	private final String language;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationCallback callback;
	private LocationBase cellLocator;
	private LocationListener gpsListener;
	private Runnable timeout;
	/** Counts the requests, so that an answer only reaches the request it belongs to. */
	private int request;

	public LocationFinder(Context context, String language) {
		this.context = context;
		// Null becomes empty, so findCity always passes URLEncoder.encode a string.
		this.language = language == null ? "" : language;
	}

	/**
	 * Starts the way of locating locType, after prevType (the last way that could be tried, 0 for
	 * none), giving up after timeout seconds.
	 */
	public boolean requestLocation(int prevType, final int locType, int timeout, LocationCallback callback) {
		// Ends any running request first, so the id captured next belongs to this request alone.
		stop();
		final int id = request;
		this.callback = callback;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS needs its provider on: both providers off gives onNoLocation, network only gives
		// code 6, and neither case starts a timer.
		if (locType == 1) {
			boolean gps = isEnabled(manager, LocationManager.GPS_PROVIDER);
			if (!gps && !isEnabled(manager, LocationManager.NETWORK_PROVIDER)) {
				callback.onNoLocation();
				return false;
			}
			if (!gps) {
				callback.onLocateStatusChanged(6);
				return false;
			}
		}
		// Acts only while this request is current; types below 3 report 1 so the caller may try
		// the next way, type 3 and above report 3.
		this.timeout = new Runnable() {
			@Override
			public void run() {
				if (id == request) {
					LocationCallback target = LocationFinder.this.callback;
					stop();
					target.onLocateError(locType < 3 ? 1 : 3);
				}
			}
		};
		// Seconds to milliseconds in long arithmetic, e.g. 20 gives 20000.
		handler.postDelayed(this.timeout, timeout * 1000L);
		if (locType == 1) {
			return requestGps(manager, id);
		}
		// Any type other than 1 goes to a new CellLocator that reports through this finder and the
		// callback.
		cellLocator = new CellLocator(context, this);
		return cellLocator.requestLocation(locType, callback);
	}

	private boolean requestGps(LocationManager manager, final int id) {
		try {
			// A cached fix is posted rather than delivered at once, so the callback runs after
			// requestLocation has returned true.
			final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						gpsFix(id, last);
					}
				});
				return true;
			}
			gpsListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					gpsFix(id, location);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
			// Zero time and zero distance ask for every fix; the first one through gpsFix removes
			// the listener.
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener, Looper.getMainLooper());
			return true;
		} catch (SecurityException e) {
			// Without location permission the request stops, which cancels the time limit just
			// posted, and code 7 is reported.
			LocationCallback target = callback;
			stop();
			target.onLocateStatusChanged(7);
			return false;
		}
	}

	/**
	 * Ends the timer and the listener but leaves request unchanged, so the city lookup that
	 * follows still counts as this request.
	 */
	private void gpsFix(int id, Location location) {
		if (id == request) {
			onLocateFinished();
			removeGpsListener();
			callback.onLocationChanged(location);
		}
	}

	/**
	 * Looks up the city of the position on a worker thread and reports it, or code 4 when there is
	 * none.
	 */
	public void updateLocation(final Location location) {
		// Both are captured now; a new request during the lookup changes request and silences this
		// answer.
		final int id = request;
		final LocationCallback target = callback;
		if (location == null || target == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final DailyForecast city = findCity(location);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (id != request) {
							return;
						}
						if (city != null) {
							target.onCityFound(city);
						} else {
							target.onLocateStatusChanged(4);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Any network, encoding or JSON failure, including a missing id or name, yields null, which
	 * updateLocation reports as code 4.
	 */
	private DailyForecast findCity(Location location) {
		try {
			String answer = HttpUtils.post(HttpUtils.resolve(LOCATE_URL) + "?lat=" + location.getLatitude()
					+ "&lon=" + location.getLongitude() + "&lang=" + URLEncoder.encode(language, "UTF-8"));
			JSONObject city = new JSONObject(answer);
			return new DailyForecast(city.getString("id"), city.getString("name"), city.optString("country"),
					city.optString("state"), city.optString("tz"), city.optString("label"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A way of locating has its answer: its time limit no longer runs. */
	public void onLocateFinished() {
		if (timeout != null) {
			handler.removeCallbacks(timeout);
			timeout = null;
		}
	}

	/** Ends the running request; nothing more is reported for it. */
	public void stop() {
		// Bumping the counter first makes every pending runnable and lookup of the old request see
		// a different id.
		request++;
		onLocateFinished();
		removeGpsListener();
		if (cellLocator != null) {
			cellLocator.cancel();
			cellLocator = null;
		}
	}

	private void removeGpsListener() {
		if (gpsListener != null) {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (manager != null) {
				manager.removeUpdates(gpsListener);
			}
			gpsListener = null;
		}
	}

	/**
	 * A null manager, or a provider query that throws, counts as switched off.
	 */
	private static boolean isEnabled(LocationManager manager, String provider) {
		try {
			return manager != null && manager.isProviderEnabled(provider);
		} catch (Exception e) {
			return false;
		}
	}
}
