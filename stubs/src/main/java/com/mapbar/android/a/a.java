package com.mapbar.android.a;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the cell/network locator. Locating reads what the device's LocationManager
 * already holds: the last known location of the GPS or the network provider (the newer one when
 * both have one). The result is handed to the listener's onLocationChanged on the main thread,
 * right after locating starts; it is null when neither provider has a location or the app may
 * not read it. Stopping drops a result not yet delivered; releasing forgets the listener.
 */
public class a {

	private final Context context;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private LocationListener listener;

	private Runnable pending;

	public a(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Sets the listener that receives the location. */
	public void a(LocationListener listener) {
		this.listener = listener;
	}

	/** Starts locating. */
	public void a() {
		c();
		final Location location = lastKnownLocation();
		pending = new Runnable() {
			@Override
			public void run() {
				pending = null;
				LocationListener target = listener;
				if (target != null) {
					target.onLocationChanged(location);
				}
			}
		};
		handler.post(pending);
	}

	/** Releases the locator. */
	public void b() {
		c();
		listener = null;
	}

	/** Stops locating. */
	public void c() {
		if (pending != null) {
			handler.removeCallbacks(pending);
			pending = null;
		}
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location gps = lastKnown(manager, LocationManager.GPS_PROVIDER);
		Location network = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
		if (gps == null) {
			return network;
		}
		if (network == null) {
			return gps;
		}
		return gps.getTime() >= network.getTime() ? gps : network;
	}

	private static Location lastKnown(LocationManager manager, String provider) {
		try {
			return manager.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
