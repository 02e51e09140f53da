/*
 * Base for one locating strategy: it keeps the context and the LocationFinder it reports through,
 * and subclasses supply start and cancel.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.location;

import android.content.Context;

/**
 * One way of taking the position, driven by a LocationFinder.
 */
public abstract class LocationBase {

	protected Context context;
	protected LocationFinder finder;

	public LocationBase(Context context, LocationFinder finder) {
		this.context = context;
		this.finder = finder;
	}

	/**
	 * LocationFinder.stop calls this before it drops the locator.
	 */
	public abstract void cancel();

	/**
	 * Starts locating for the given type and reports to the callback; false when it could not
	 * start.
	 */
	public abstract boolean requestLocation(int type, LocationCallback callback);
}
