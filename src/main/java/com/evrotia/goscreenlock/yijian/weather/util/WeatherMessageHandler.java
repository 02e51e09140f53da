/*
 * Drives the weather service's refresh cycle by reading and writing the service's shared fields
 * cityInfo, cachedWeather, failCount, refreshing, enabled, timer and timerTask. Off Wi-Fi, locate
 * and fetch requests are throttled by LockerSettings' update time. A located city starts a fetch
 * only when the cache is missing, stale, for another city, or a forced refresh is pending. Fresh
 * weather is copied into the cache, saved and reported, and the hourly timer is restarted.
 * failCount tracks outstanding requests: WeatherReflushReceiver raises it, and the result codes
 * below lower it.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.util.Timer;

/**
 * 天气服务Handler
 */
final class WeatherMessageHandler extends Handler {

    final WeatherService service;

    WeatherMessageHandler(WeatherService weatherService) {
        service = weatherService;
    }

    /**
     * Dispatches weather service messages: 512 locates the city, 256 requests weather for the
     * stored city, 4 delivers a located city, 13 delivers fresh weather, 10 and 11 mark the start
     * and end of a weather request, and any other code counts as a failure.
     */
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        int what = message.what;
        // Off Wi-Fi with a recorded time (not -1), locating runs only when 86,400,000 ms (24
        // hours) have passed since that time. On Wi-Fi, or with no recorded time, every 512
        // locates.
        if (512 == what) {
            if (service.weatherUpdater != null) {
                //非强制刷新天气
                if (!DeviceUtils.isWifiConnected(service.getApplicationContext())//判断是不是WiFi连接
                        && LockerSettings.getInstance().getWeatherUpdateTime() != -1L) { //表示WEATHER_LAST_UPDATE_TIME这个字段有值
                    if (System.currentTimeMillis()
                            - LockerSettings.getInstance().getWeatherUpdateTime() >= 86400000L) {
                        service.weatherUpdater.locateCity();
                        // This writes WeatherStore's last-update time, which
                        // WeatherReflushReceiver checks. The LockerSettings time read above is set
                        // only in cases 4 and 13.
                        WeatherStore.setLastUpdateTime(service, System.currentTimeMillis());
                    }
                } else {
                    service.weatherUpdater.locateCity();
                    WeatherStore.setLastUpdateTime(service, System.currentTimeMillis());
                }
            }
        }
        else if (256 == what) {
            if (!DeviceUtils.isWifiConnected(service.getApplicationContext())
                    && LockerSettings.getInstance().getWeatherUpdateTime() != -1L) {
                // 60L * 24 * 3600 * 1000 is 5,184,000,000 ms (60 days). The leading long literal
                // keeps the product from overflowing int.
                if (System.currentTimeMillis()
                        - LockerSettings.getInstance().getWeatherUpdateTime() >= 60L * 24 * 3600 * 1000
                        && service.weatherUpdater != null && service.cityInfo != null) {
                    service.weatherUpdater.requestWeather(service.cityInfo);
                }
            } else if (service.weatherUpdater != null) {
                if (service.cityInfo != null) {
                    service.weatherUpdater.requestWeather(service.cityInfo);
                }
            }
        } else {
            switch (what) {
                case 4: // 获取到了城市信息
                    // failCount is raised only when already positive. With the decrement at the
                    // end, a 4 leaves a positive count unchanged and a zero count at zero.
                    if (service.failCount > 0) {
                        service.failCount++;
                    }
                    LockerSettings.getInstance().setWeatherUpdateTime(System.currentTimeMillis());
                    service.cityInfo = (DailyForecast) message.obj;
                    // A fetch is needed when there is no cache, or the cache was built over
                    // 3,600,000 ms ago, or the city's date text differs case-insensitively from
                    // the cached id, or refreshing is set. Example: same city, a 30-minute-old
                    // cache and no force means no request.
                    if (service.cityInfo != null
                            && (service.cachedWeather == null
                            || System.currentTimeMillis() - service.cachedWeather.getBuildTime() > 60 * 60 * 1000
                            || !service.cityInfo.getDateText().equalsIgnoreCase(service.cachedWeather.getCityId()) || service.refreshing)) {
                        // The forced flag is consumed here, so the next 4 compares against the
                        // cache again.
                        service.refreshing = false;
                        if (service.cachedWeather == null) {
                            service.cachedWeather = new WeatherData();
                        }
                        // Id and name are set before the reply arrives, so a repeated 4 for the
                        // same city finds a matching id.
                        service.cachedWeather.setCityId(service.cityInfo.getDateText());
                        service.cachedWeather.setCityName(service.cityInfo.getWeekText());
                        service.weatherUpdater.requestWeather(service.cityInfo);
                    } else {
                        //如果获取到的城市信息与缓存中的一致就不刷新了
                        if (service.enabled && service.cachedWeather != null) {
                            if (service.autoLocate) {
                                if (System.currentTimeMillis()
                                        - service.cachedWeather.getBuildTime() <= 60 * 60 * 1000) {
                                    service.enabled = false;
                                }
                            }
                        }
                    }
                    break;
                case 13: // 天气已经更新
                    LockerSettings.getInstance().setWeatherUpdateTime(System.currentTimeMillis());
                    service.refreshing = false;
                    ContentValues values = new ContentValues();
                    // prefKeys[8] is the key WeatherStore.getLanguageType reads, so each update
                    // stores "0" there.
                    values.put(MyProvider.prefKeys[8], "0");
                    service.getContentResolver().insert(MyProvider.settingsUri,
                            values);
                    WeatherData newWeather = (WeatherData) message.obj;
                    // A missing cache is created first. Id and name are then written
                    // unconditionally, so the cache always carries the reply's city.
                    if (service.cachedWeather == null) {
                        service.cachedWeather = new WeatherData();
                        service.cachedWeather.setCityId(newWeather.getCityId());
                        service.cachedWeather.setCityName(newWeather.getCityName());
                    }
                    service.cachedWeather.setCityId(newWeather.getCityId());
                    service.cachedWeather.setCityName(newWeather.getCityName());
                    service.cachedWeather.setWeatherType(newWeather.getWeatherType());
                    service.cachedWeather.setCurrentTemp(newWeather.getCurrentTemp());
                    service.cachedWeather.setHighTemp(newWeather.getHighTemp());
                    service.cachedWeather.setLowTemp(newWeather.getLowTemp());
                    service.cachedWeather.setBuildTime(newWeather.getBuildTime());
                    service.cachedWeather.setState(newWeather.getState());
                    service.cachedWeather.setForecasts(newWeather.getForecasts());
                    // The cache is saved before notifyWeatherUpdate reports success with the code
                    // "13".
                    service.weatherCache.saveWeatherInfo(service.cachedWeather);
                    WeatherService.notifyWeatherUpdate(service, true, what + "",
                            service.cachedWeather);

                    if (!service.destroyed) {
                        // The periodic task is rebuilt after each update, so the next refresh
                        // comes one hour later and then hourly. A null timer or task throws at
                        // cancel, and the catch prints it without starting a new schedule.
                        try {
                            service.timer.cancel();
                            service.timerTask.cancel();
                            service.timer = null;
                            service.timerTask = null;
                            service.timer = new Timer();
                            // The new task reaches the service through this handler's service
                            // field.
                            service.timerTask = new PeriodicRefreshTask(this);
                            service.timer.schedule(service.timerTask, 60 * 60 * 1000, 60 * 60 * 1000);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                case 10: // 开始请求天气
                case 11: // 请求结束
                    // The start and end of a request settle nothing; its reply (13 or 12) does.
                    return;
                default:
                    // Any other code counts as a failure but is reported only while a request is
                    // outstanding.
                    if (service.failCount > 0) {
                        WeatherService.notifyWeatherUpdate(service, false, what + "", null);
                    }
                    break;
            }
            // Each handled message other than 512, 256, 10 and 11 settles one outstanding request,
            // and failCount never drops below zero.
            if (service.failCount > 0) {
                service.failCount--;
            }
        }
    }
}
