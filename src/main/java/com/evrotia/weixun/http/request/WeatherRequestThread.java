/*
 * Background thread that reports a weather request. It also sends the network type, aid and ch,
 * and it updates the owner's shared currentDate from the forecast when one is given.
 */
package com.evrotia.weixun.http.request;

import android.content.Context;

import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;

public final class WeatherRequestThread extends Thread {
    final StatisticsManager owner;
    private final Context context;
    private final String type;
    private final String city;
    private final int weatherCode;
    private final String aid;
    private final String url;
    private final String ch;
    private final DailyForecast weatherSource;
    public WeatherRequestThread(StatisticsManager owner,Context context, DailyForecast source,String city,String type, String aid, String url,
            String ch) {
        this.owner = owner;
        this.context = context;
        this.weatherSource = source;
        this.city = city;
        this.type = type;
        // The weather code is fixed at 1 for every instance; no constructor parameter changes it.
        this.weatherCode = 1;
        this.aid = aid;
        this.url = url;
        this.ch = ch;
    }

    @Override
    public void run() {
        int netType = StatisticsManager.getNetworkType(context);
        if (weatherSource != null) {
            // With a null source, the currentDate set by another thread on the same owner is sent.
            owner.currentDate = weatherSource.getDateText();
        }
        // this.url is the field, and the local url is the finished URL to upload.
        String url = StatisticsManager.buildWeatherStatData(owner, this.city,type, weatherCode, netType,aid, this.url, ch,owner.currentDate);
        // This upload has no try block, so an exception here ends the thread as an uncaught
        // exception.
        StatisticsManager.getInstance(context.getApplicationContext())
                .uploadStaticData(url);
    }
}
