/*
 * Gets a location from an external locator object and passes it to a LocationCallback, calling the
 * finder's onLocateFinished before each report. requestLocation first needs an active, connected
 * network and then WeatherUtils.canLocate. Only when both hold does it create the locator once,
 * hand it this listener and start it. The answer arrives in onLocationChanged, which forwards the
 * location, or status 5 when it is null, unless cancel ran first.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.location.celllocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.evrotia.goscreenlock.defaulttheme.weather.location.LocationBase;
import com.evrotia.goscreenlock.defaulttheme.weather.location.LocationCallback;
import com.evrotia.goscreenlock.defaulttheme.weather.location.LocationFinder;
import com.evrotia.goscreenlock.defaulttheme.weather.util.WeatherUtils;

public final class CellLocator extends LocationBase
	implements LocationListener 
{

	@Override
	public void onLocationChanged(Location location)
	{
		// After cancel, the result is dropped, and neither the finder nor the callback hears of
		// it.
		if (!cancelled)
		{
			finder.onLocateFinished();
			if (location != null)
				callback.onLocationChanged(location);
			else
				callback.onLocateStatusChanged(5);
		}
		// These calls run whether or not the request was cancelled.
		locator.c();
		locator.b();
		
	}
	
	/**
	 * Set only by the constructor and by cancel; a later requestLocation does not clear it.
	 */
	private boolean cancelled;
	private LocationCallback callback;
	private com.mapbar.android.a.a locator;
	
	public CellLocator(Context context, LocationFinder finder)
	{
		super(context, finder);
		cancelled = false;
	}
	
	@Override
	public final void cancel()
	{
		cancelled = true;
	}
	
	/**
	 * Returns false only when no connected network is found, including when context or the
	 * ConnectivityManager is null. It returns true otherwise, even when canLocate refuses.
	 */
	@Override
	public final boolean requestLocation(int i, LocationCallback callback)
	{
		this.callback = callback;
		boolean connected = false;
		if (context != null)
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
			if (connectivityManager != null)
			{
				NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
			}
		}
		if (!connected)
		{
			finder.onLocateFinished();
			this.callback.onLocateStatusChanged(7);
		}
		else
		{
			if (i == 3)
				callback = this.callback;
			else if (i == 2)
				callback = this.callback;
			// Refused locate calls finder.onLocateFinished() and reports code 5.
			if (!WeatherUtils.canLocate(context))
			{
				finder.onLocateFinished();
				this.callback.onLocateStatusChanged(5);
			}
			else
			{
				// Created on the first permitted request and reused afterwards.
				if (locator == null)
					locator = new com.mapbar.android.a.a(context);
				locator.a(this);
				locator.a();
			}
			return true;
		}
		return false;

	}

	@Override
	public void onProviderDisabled(String provider)
	{

	}

	@Override
	public void onProviderEnabled(String provider)
	{

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{

	}

}
