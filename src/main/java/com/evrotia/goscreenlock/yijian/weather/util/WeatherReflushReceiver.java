/*
 * Handles refresh broadcasts that carry the weatherreflush action and a non-null extras bundle.
 * The weather_isforce_reflush extra sets the service's refreshing flag. With autoLocate, a
 * broadcast within 900,000 ms of WeatherStore's last update is dropped unless forced; otherwise
 * 512 is posted. Without it, only forced refreshes post 256. Nothing is posted while failCount is
 * above zero, and each post raises it by one.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WeatherReflushReceiver extends BroadcastReceiver {

    final WeatherService service;

    WeatherReflushReceiver(WeatherService weatherService) {
        service = weatherService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            if ("com.evrotia.goscreenlock.yijian.weatherreflush".equals(intent.getAction())) {
                // The flag stays set on the service until WeatherMessageHandler clears it in case
                // 4 or 13.
                service.refreshing = intent.getExtras()
                        .getBoolean("weather_isforce_reflush", false);
                if (service.autoLocate) {//自动定位
                    // An unreadable time comes back as 1, which lies far outside the window, so it
                    // never blocks.
                    long lastUpdateTime = WeatherStore.getLastUpdateTime(service);
                    //距上次更新不足15分钟且不是强制刷新时不处理
                    if (System.currentTimeMillis() - lastUpdateTime
                            <= 900000L
                            && !service.refreshing) {
                        return;
                    }
                    if (service.handler != null && service.failCount <= 0) {
                        service.failCount++;
                        if (service.handler != null) {
                            //发出获取定位消息
                            service.handler.sendEmptyMessage(512);
                        }
                    }
                } else { //手动定位
                    if (service.refreshing && service.handler != null && service.failCount <= 0) {
                        service.failCount++;
                        if (service.handler != null) {
                            //通知获取天气
                            service.handler.sendEmptyMessage(256);
                        }
                    }
                }
            }
        }
    }
}
