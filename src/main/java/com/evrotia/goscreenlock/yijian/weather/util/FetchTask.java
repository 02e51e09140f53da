/*
 * Runnable that WeatherLoader.requestWeather starts on a new thread; it builds a CityWeather from
 * the DailyForecast's week and date texts and runs a WeatherCallback request for it.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import com.evrotia.goscreenlock.defaulttheme.weather.model.CityWeather;
import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;

final class FetchTask implements Runnable {
	final WeatherLoader owner;
	private final DailyForecast request;

	FetchTask(WeatherLoader loader, DailyForecast cityInfo) {
		owner = loader;
		request = cityInfo;
	}

	@Override
	public final void run() {
		new WeatherCallback(owner,
				new CityWeather(request
						.getWeekText(), request.getDateText())).execute();
	}

}
