/*
 * Runs one weather request for a WeatherLoader and relays its lifecycle to the loader's handler:
 * code 10 on start, 11 on end, 12 on failure and 13 with a WeatherData holding the result. execute
 * builds, configures and starts a WeatherRequest with this object as its listener, using the
 * loader's context and locale.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.os.Message;

import com.evrotia.goscreenlock.defaulttheme.weather.model.CityWeather;
import com.evrotia.goscreenlock.defaulttheme.weather.model.CurrentWeather;
import com.evrotia.goscreenlock.defaulttheme.weather.request.WeatherRequest;
import com.evrotia.goscreenlock.defaulttheme.weather.request.WeatherRequestListener;

import java.util.ArrayList;

/**
 * 获取天气数据后回调接口实现类
 * 
 */

final class WeatherCallback implements WeatherRequestListener {
	final WeatherLoader owner;
	private final boolean cancelled;
	private CityWeather request;

	public WeatherCallback(WeatherLoader loader,
			CityWeather weatherRequest) {
		owner = loader;
		cancelled = false;
		request = weatherRequest;
	}

	public final void execute() {
		// init and setLanguage run before start, so the request goes out with the loader's locale.
		WeatherRequest weatherDelegate = new WeatherRequest(
				owner.context, request, this);
		weatherDelegate.init();
		weatherDelegate.setLanguage(owner.locale);
		weatherDelegate.start();
	}

	@Override
	public final void onRequestStart() {
		if (owner.handler != null) {
			owner.handler.sendEmptyMessage(10);
		}
	}

	@Override
	public final void onRequestEnd() {
		if (owner.handler != null) {
			owner.handler.sendEmptyMessage(11);
		}
	}

	@Override
	public final void onDataReceived(CityWeather weatherData) {
		// The current conditions fill the top-level WeatherData; each daily forecast becomes a
		// child WeatherData in its forecasts list.
		float currentTemp = weatherData.current.getCurrentTemp();
		float highTemp = weatherData.current.getTempHigh();
		float lowTemp = weatherData.current.getTempLow();

		WeatherData weatherInfo = new WeatherData();
		weatherInfo.setCityId(weatherData.cityId);
		weatherInfo.setCityName(weatherData.cityName);
		weatherInfo.setWeatherType(weatherData.current.getWeatherType());
		weatherInfo.setHighTemp(weatherData.current.getTempLow());
		weatherInfo.setCurrentTemp(currentTemp);
		weatherInfo.setHighTemp(highTemp);
		weatherInfo.setLowTemp(lowTemp);
		weatherInfo.setBuildTime(System.currentTimeMillis());
		weatherInfo.setLanguage(weatherData.current.getConditionText());

		ArrayList forecasts = new ArrayList();
		// Each forecast's build time is now plus (i + 1) days, so the first entry (i = 0) is
		// stamped 86,400,000 ms ahead and the third 259,200,000 ms ahead. The day offset uses int
		// arithmetic, which stays exact for up to 24 forecasts.
		for (int i = 0; i < weatherData.dailyForecasts.size(); i++) {
			WeatherData wi = new WeatherData();
			CurrentWeather dailyForecast = (CurrentWeather) weatherData.dailyForecasts
					.get(i);

			wi.setCityId(weatherData.cityId);
			wi.setCityName(weatherData.cityName);
			wi.setWeatherType(dailyForecast.getWeatherType());
			wi.setCurrentTemp(0);
			wi.setHighTemp(dailyForecast.getTempHigh());
			wi.setLowTemp(dailyForecast.getTempLow());
			wi.setBuildTime(System.currentTimeMillis() + (i + 1)
					* (24 * 3600 * 1000));
			wi.setLanguage(dailyForecast.getConditionText());
			wi.setState(dailyForecast.getPressure());
			forecasts.add(wi);
		}

		weatherInfo.setForecasts(forecasts);

		Message message = Message.obtain();
		message.obj = weatherInfo;
		message.what = 13;
		// Without a handler the result is dropped silently.
		if (owner.handler != null) {
			owner.handler.sendMessage(message);
		}
	}

	@Override
	public final void onRequestFailed() {
		if (owner.handler != null) {
			owner.handler.sendEmptyMessage(12);
		}
	}
}
