/*
 * Locates the city by trying location types 1, 2 and 3 in turn, each attempt reported through a
 * LocationRetryCallback, with results and failures posted to the shared handler. requestWeather
 * fetches weather on a new thread through FetchTask, and stop halts the LocationFinder.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.Context;
import android.os.Handler;

import com.evrotia.goscreenlock.defaulttheme.weather.location.LocationFinder;
import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;

/**
 * 天气数据加载
 * 
 */
public final class WeatherLoader {
	Context context;
	Handler handler;
	LocationFinder locator;
	String locale;

	public WeatherLoader(Context context, Handler handler, String locale) {
		this.context = context;
		this.handler = handler;
		this.locale = locale;
		this.locator = new LocationFinder(this.context, this.locale);
	}

	public final void locateCity() {
		requestWithRetry(0, 1, 15);
	}

	final void requestWithRetry(int retryType, int location_type,
			int maxRetries) {
		locator.requestLocation(retryType, location_type, maxRetries,
				new LocationRetryCallback(this, retryType, location_type));
	}

	// 当前定位方式失败后换下一种方式，全部失败则通知 handler
	static void retryNext(WeatherLoader loader, int retryType, int locationType,
			int errorCode) {
		// Type 1 moves on to type 2, and type 2 moves on to type 3 with maxRetries 50 instead of
		// 15. The first argument becomes the failed type, except when errorCode is 6 or 7 for type
		// 1, or 1 or 2 for type 2, where the previous retryType is kept. A failure of type 3 sends
		// handler code 5.
		switch (locationType) {
		case 1:
			if (errorCode != 6 && errorCode != 7) {
				loader.requestWithRetry(locationType, 2, 15);
				break;
			}
			loader.requestWithRetry(retryType, 2, 15);
			break;
		case 2:
			if (errorCode != 2 && errorCode != 1) {
				loader.requestWithRetry(locationType, 3, 50);
				break;
			}
			loader.requestWithRetry(retryType, 3, 50);
			break;
		case 3:
			if (loader.handler != null) {
				loader.handler.sendEmptyMessage(5);
			}
			break;
		default:
			break;
		}
	}

	public final void requestWeather(DailyForecast cityInfo) {
		new Thread(new FetchTask(this, cityInfo)).start();
	}

	public final void stop() {
		if (locator != null) {
			locator.stop();
		}
	}

}
