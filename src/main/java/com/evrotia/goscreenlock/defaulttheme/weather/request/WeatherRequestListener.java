/*
 * Calls arrive on whichever thread runs WeatherRequest.start, in the order start, data or failure,
 * end.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.request;

import com.evrotia.goscreenlock.defaulttheme.weather.model.CityWeather;

/**
 * Hears one weather request: its start, then the filled CityWeather or the failure, then its end.
 */
public interface WeatherRequestListener {

	void onRequestStart();

	void onRequestEnd();

	void onDataReceived(CityWeather cityWeather);

	void onRequestFailed();
}
