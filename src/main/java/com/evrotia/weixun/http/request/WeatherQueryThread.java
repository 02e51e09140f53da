/*
 * Background thread that reports a weather setting. It copies the forecast's date into the owner's
 * shared currentDate when a forecast is given, builds the URL from the stored url, the city and
 * that date, and uploads it, ignoring any exception.
 */
package com.evrotia.weixun.http.request;

import android.content.Context;

import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;

public final class WeatherQueryThread extends Thread {
	final StatisticsManager owner;
    private final DailyForecast weatherSource;
    private final String url;
    private final String city;
    private final Context context;
    public WeatherQueryThread(StatisticsManager owner, DailyForecast source,
    		String url,String city,Context context) {
    	this.owner = owner;
        this.weatherSource = source;
        this.url = url;
        this.city = city;
        this.context = context;
    }

    public void run() {        
        if (weatherSource != null) {
        	// This writes state shared on the owner. With a null source, the date left by an
        	// earlier thread is used instead.
        	owner.currentDate = weatherSource.getDateText();
        }
        // The local url shadows the field, and this.url is the base passed to the builder.
        String url = StatisticsManager.buildSettingStatData(owner, this.url, city,owner.currentDate);        
        try {
            StatisticsManager.getInstance(context.getApplicationContext()).uploadStaticData(url);
        } catch (Exception e) {
        }
    }
}
