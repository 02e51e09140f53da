/*
 * Adds the located city when the dialog's add button is pressed. It wraps the city in a
 * CityQueryToken with action 2 and hands it to selectCity. A null city makes the click do nothing,
 * and the stored handler is never read.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.DialogInterface;

import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;

final class GpsAddCityClickListener implements DialogInterface.OnClickListener {

	final LocateResultHandler handler;
	private final DailyForecast city;
	private final AddChinaCityActivity activity;

	GpsAddCityClickListener(LocateResultHandler locateResultHandler,
			DailyForecast dailyforecast, AddChinaCityActivity addCityActivity) {
		handler = locateResultHandler;
		city = dailyforecast;
		activity = addCityActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (city != null) {
			CityQueryToken token = new CityQueryToken();
			token.city = city;
			token.action = 2;
			//点击添加城市按钮
			activity.selectCity(token);
		}
	}
}
