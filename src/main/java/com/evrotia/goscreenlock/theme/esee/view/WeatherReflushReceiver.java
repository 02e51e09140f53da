package com.evrotia.goscreenlock.theme.esee.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrotia.goscreenlock.defaulttheme.weather.util.TemperatureConverter;
import com.evrotia.goscreenlock.yijian.weather.util.WeatherData;

import java.io.Serializable;

/**
 * Repacks weather broadcasts into a Bundle for rootView's children. Temperatures pass through
 * TemperatureConverter and are labelled "°C".
 */
final class WeatherReflushReceiver extends BroadcastReceiver
{
    final RootView rootView;


    WeatherReflushReceiver(RootView rootView)
    {
        this.rootView = rootView;
    }


    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if ("com.evrotia.goscreenlock.yijian.weatherdfilter".equals(intent.getAction()))
        {
            boolean success = intent.getExtras().getBoolean("issucced");
            String message = intent.getExtras().getString("msg");
            Serializable content = intent.getExtras().getSerializable("content");
            if (content != null)
            {
                String cityName = ((WeatherData) content).getCityName();
                int weatherType = ((WeatherData) content).getWeatherType();
                float currentTemp = ((WeatherData) content).getCurrentTemp();
                float highTemp = ((WeatherData) content).getHighTemp();
                float lowTemp = ((WeatherData) content).getLowTemp();
                float curr = TemperatureConverter.convert(currentTemp);
                float high = TemperatureConverter.convert(highTemp);
                float low = TemperatureConverter.convert(lowTemp);
                Bundle bundle = new Bundle();
                bundle.putBoolean("issucced", success);
                bundle.putString("msg", message);
                // Children must read these keys ("cityname", "curr", "high", "low"), which differ
                // from the intent's extras.
                bundle.putString("cityname", cityName);
                bundle.putInt("type", weatherType);
                bundle.putFloat("curr", curr);
                bundle.putFloat("high", high);
                bundle.putFloat("low", low);
                bundle.putString("unit", "°C");
                // Only successful broadcasts that carry content reach the children; all others are
                // dropped.
                if (success)
                    this.rootView.notifyChildren(bundle);
            }
        }
    }
}
