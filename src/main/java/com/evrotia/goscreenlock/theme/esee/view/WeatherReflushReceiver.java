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


    WeatherReflushReceiver(RootView paramRootView)
    {
        this.rootView = paramRootView;
    }


    @Override
    public final void onReceive(Context paramContext, Intent paramIntent)
    {
        if ("com.evrotia.goscreenlock.yijian.weatherdfilter".equals(paramIntent.getAction()))
        {
            boolean bool = paramIntent.getExtras().getBoolean("issucced");
            String str1 = paramIntent.getExtras().getString("msg");
            Serializable localSerializable = paramIntent.getExtras().getSerializable("content");
            if (localSerializable != null)
            {
                String str2 = ((WeatherData) localSerializable).getCityName();
                int i = ((WeatherData) localSerializable).getWeatherType();
                float f1 = ((WeatherData) localSerializable).getCurrentTemp();
                float f2 = ((WeatherData) localSerializable).getHighTemp();
                float f3 = ((WeatherData) localSerializable).getLowTemp();
                float f4 = TemperatureConverter.convert(f1);
                float f5 = TemperatureConverter.convert(f2);
                float f6 = TemperatureConverter.convert(f3);
                Bundle localBundle = new Bundle();
                localBundle.putBoolean("issucced", bool);
                localBundle.putString("msg", str1);
                // Children must read these keys ("cityname", "curr", "high", "low"), which differ
                // from the intent's extras.
                localBundle.putString("cityname", str2);
                localBundle.putInt("type", i);
                localBundle.putFloat("curr", f4);
                localBundle.putFloat("high", f5);
                localBundle.putFloat("low", f6);
                localBundle.putString("unit", "°C");
                // Only successful broadcasts that carry content reach the children; all others are
                // dropped.
                if (bool)
                    this.rootView.notifyChildren(localBundle);
            }
        }
    }
}
