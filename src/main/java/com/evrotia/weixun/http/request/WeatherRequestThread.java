package com.evrotia.weixun.http.request;

import android.content.Context;

import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;

/**
 * Background thread that builds one weather statistics request URL and hands it to
 * StatisticsManager for upload.
 */
public final class WeatherRequestThread extends Thread {
    final StatisticsManager owner;
    private final Context context;
    private final String city;
    private final String url;
    private final int type;
    private final String param1;
    private final String param2;
    private final String param3;
    private final DailyForecast weatherSource;
    public WeatherRequestThread(StatisticsManager owner,Context context, DailyForecast source,String url,String city, String param1, String param2,
            String param3) {
        this.owner = owner;
        this.context = context;
        this.weatherSource = source;
        this.url = url;
        this.city = city;
        // The request type is fixed at 1 for every instance; no constructor parameter changes it.
        this.type = 1;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
    }

    @Override
    public void run() {
        int netType = StatisticsManager.getNetworkType(context);
        if (weatherSource != null) {
            // Writes the forecast date into the shared owner field before the URL is built, so a
            // null source reuses whatever date an earlier thread left there.
            owner.currentDate = weatherSource.getDateText();
        }
        String url = StatisticsManager.buildWeatherStatData(owner, this.url,city, type, netType,param1, param2, param3,owner.currentDate);
        // Unlike the sibling threads, no try/catch here, so an upload exception ends this thread
        // uncaught.
        StatisticsManager.getInstance(context.getApplicationContext())
                .uploadStaticData(url);
    }
}
