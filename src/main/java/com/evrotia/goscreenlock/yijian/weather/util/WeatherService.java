/*
 * Keeps weather data refreshed in the background. Each start command builds a WeatherLoader and a
 * cache store, works out when the first refresh is due from the cached data's build time, posts
 * start-up codes to its WeatherMessageHandler and schedules timerTask hourly on a Timer. A
 * receiver is registered for the refresh action, and notifyWeatherUpdate broadcasts results with
 * success, message and content extras.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.evrotia.goscreenlock.defaulttheme.weather.common.LanguageHelper;
import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;
import com.evrotia.goscreenlock.theme.esee.R;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 天气服务类
 *
 */
public class WeatherService extends Service {

	/**
	 * The same handler is handed to the WeatherLoader, so location and weather callbacks all post
	 * their codes to it.
	 */
	Handler handler;
	Timer timer;
	TimerTask timerTask;
	WeatherLoader weatherUpdater;
	WeatherInfoStore weatherCache = null;

	
	private BroadcastReceiver refreshReceiver;
	
	
	final int updateInterval = 3600 * 1000; // update after every hour
	final int retryInterval = 900 * 1000;// 重试间隔15分钟
	final int maxRetries = 15;// 最大重试次数 15

	WeatherData cachedWeather;
	DailyForecast cityInfo;
	
	boolean autoLocate = true;// 是否自动定位

	boolean enabled = true;

	boolean destroyed = false;
	int failCount = 0;
	boolean refreshing = false;
	
	
	@Override
	public void onCreate() {
		if (refreshReceiver == null) {
			refreshReceiver = new WeatherReflushReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrotia.goscreenlock.yijian.weatherreflush");
		// Registered on each onCreate and unregistered in onDestroy, so the two calls must stay
		// paired.
		registerReceiver(refreshReceiver, filter);

		handler = new WeatherMessageHandler(this);
		timer = new Timer();
		timerTask = new RefreshTimerTask(this);
	}

	@Override
	public void onDestroy() {
		try {
			destroyed = true;
			unregisterReceiver(refreshReceiver);
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			if (weatherUpdater != null) {
				weatherUpdater.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent skips all setup and scheduling.
		if (intent != null) {
			if (weatherUpdater == null) {
				String locale = getResources().getString(R.string.weather_language);
				if (locale == null || locale.trim().length() <= 0
						|| locale.equalsIgnoreCase("default")) {
					// 默认语言
					locale = LanguageHelper.getDefaultLanguage(this);
				}
				weatherUpdater = new WeatherLoader(this, handler, locale);
			}
			if (weatherCache == null) {
				weatherCache = new WeatherInfoStore(this);
			}
			cachedWeather = weatherCache.loadWeatherInfo();

			long firstUpdateInterval = 0;
			// first refresh is due one update interval after the cached data
			// was built
			if (cachedWeather != null) {
				// Data built 20 minutes ago gives 3,600,000 - 1,200,000 = 2,400,000 ms, so the
				// first refresh comes in 40 minutes; data more than an hour old goes negative and
				// is clamped to 0 for an immediate refresh.
				firstUpdateInterval = updateInterval
						- (System.currentTimeMillis() - cachedWeather
						.getBuildTime());
				if (firstUpdateInterval < 0) {
					firstUpdateInterval = 0;
				}
			}
			// 首先获取自动定位或手动设定城市
			cityInfo = WeatherStore.getSavedWeather(this);

			// Only display mode 1 turns on automatic location.
			autoLocate = WeatherStore.getDisplayMode(this) == 1;

			if (!autoLocate) {
				if ((cachedWeather == null)
						|| ((cityInfo != null) && !cityInfo.getDateText()
								.equalsIgnoreCase(cachedWeather.getCityId()))) {
					// 没有缓存数据或者缓存数据与手动设置的城市不一致，定时刷新推迟一个周期
					firstUpdateInterval = updateInterval;
				}
				if (handler != null) {
					handler.sendEmptyMessage(256);
				}
			} else if (autoLocate) {
				if (cachedWeather != null) {

				}
			}

			// Code 512 is posted only when automatic location is on and the language type is above
			// 0; manual mode posts 256 instead.
			if (autoLocate
					&& WeatherStore.getLanguageType(this) > 0) {
				// 自动定位，使用本地语言
				if (handler != null) {
					handler.sendEmptyMessage(512);
				}
			} else if (autoLocate) {
				if (WeatherStore.getLanguageType(this) > 0) {

				} else {

				}
			}
			try {
				// Timer.schedule throws IllegalStateException if this TimerTask was scheduled
				// before or the timer was cancelled, so a repeated start command ends up in the
				// catch and leaves the first schedule running.
				timer.schedule(timerTask, firstUpdateInterval, updateInterval);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 广播天气更新结果
	static void notifyWeatherUpdate(WeatherService service, boolean success, String msg,
			Serializable content) {
		// Receivers of this action read the keys issucced, msg and content from the extras.
		Intent intent = new Intent("com.evrotia.goscreenlock.yijian.weatherdfilter");
		Bundle bundle = new Bundle();
		bundle.putBoolean("issucced", success);
		bundle.putString("msg", msg);
		bundle.putSerializable("content", content);
		intent.putExtras(bundle);
		service.sendBroadcast(intent);
	}

}
