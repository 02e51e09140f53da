/*
 * Receives the outcome of one location attempt for a WeatherLoader and either reports it to the
 * loader's handler or asks WeatherLoader.retryNext to move on to the next location type. It keeps
 * the retryType and locationType the attempt was started with, so retryNext can choose what to try
 * next.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.location.Location;
import android.os.Message;

import com.evrotia.goscreenlock.defaulttheme.weather.location.LocationCallback;
import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;

/**
 * 定位结果回调
 * 
 */
final class LocationRetryCallback implements LocationCallback {
	final WeatherLoader owner;
	private final int retryType;
	private final int locationType;

	LocationRetryCallback(WeatherLoader owner, int retryType, int locationType) {
		this.owner = owner;
		this.retryType = retryType;
		this.locationType = locationType;
	}

	@Override
	public final void onLocateError(int locationCode) {
		// Error code 3 ends the chain with handler code 2; any other error goes to retryNext,
		// passed on as errorCode 2.
		if (locationCode == 3) {
			if (owner.handler != null) {
				owner.handler.sendEmptyMessage(2);
			}
		} else {
			WeatherLoader.retryNext(owner, retryType, locationType, 2);
		}
	}

	@Override
	public final void onNoLocation() {
		if (owner.handler != null) {
			owner.handler.sendEmptyMessage(3);
		}
	}

	@Override
	public final void onCityFound(DailyForecast dailyForecast) {
		Message message = Message.obtain();
		message.obj = dailyForecast;
		message.what = 4;
		if (owner.handler != null) {
			owner.handler.sendMessage(message);
		}
	}

	@Override
	public final void onLocateStatusChanged(int errorCode) {
		WeatherLoader.retryNext(owner, retryType, locationType, errorCode);
	}

	@Override
	public final void onLocationChanged(Location location) {
		owner.locator.updateLocation(location);
	}

}
