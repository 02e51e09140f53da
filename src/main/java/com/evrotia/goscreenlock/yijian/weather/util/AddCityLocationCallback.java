/*
 * Relays location events for the add-city screen to the activity. A found city goes to the
 * activity's locationHandler as message 4, no location as message 3, and a timeout as message 2.
 * Status codes and other errors are forwarded with the request type and id fixed at construction.
 * Raw location fixes go to the activity's locationFinder.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.location.Location;
import android.os.Message;

import com.evrotia.goscreenlock.defaulttheme.weather.location.LocationCallback;
import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;

final class AddCityLocationCallback implements LocationCallback {

	final AddChinaCityActivity activity;
	private final int requestId;
	private final int requestType;

	/**
	 * The second argument becomes the request type and the third the request id.
	 */
	AddCityLocationCallback(AddChinaCityActivity addCityActivity, int i, int j) {
		activity = addCityActivity;
		requestType = i;
		requestId = j;
	}

	@Override
	public final void onLocateError(int i) {
		// Error code 3 (the last step ran out of time) ends locating with the timeout message (2);
		// other codes are reported as status 9.
		if (i == 3) {
			AddChinaCityActivity.dismissLoading(activity);
			activity.locationHandler.sendEmptyMessage(2);
		} else {
			AddChinaCityActivity.sendLocateStatus(activity, requestType, requestId, 9);
		}
	}

	@Override
	public final void onNoLocation() {
		// Loading is dismissed here, but onCityFound leaves that to whatever handles message 4.
		AddChinaCityActivity.dismissLoading(activity);
		activity.locationHandler.sendEmptyMessage(3);
	}

	@Override
	public final void onCityFound(DailyForecast dailyforecast) {
		// Message.obtain takes a pooled message, and the found city travels in its obj field for
		// the handler to cast back.
		Message message = Message.obtain();
		message.obj = dailyforecast;
		message.what = 4;
		activity.locationHandler.sendMessage(message);
	}

	@Override
	public final void onLocateStatusChanged(int i) {
		AddChinaCityActivity.sendLocateStatus(activity, requestType, requestId, i);
	}

	@Override
	public final void onLocationChanged(Location location) {
		activity.locationFinder.updateLocation(location);
	}
}
