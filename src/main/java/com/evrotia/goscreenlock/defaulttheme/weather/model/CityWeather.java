/*
 * Mutable result holder shared with WeatherRequest, which clears it in init and fills it in start.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather asked for one city, by its id and name. The request fills current and
 * dailyForecasts (CurrentWeather, one per coming day) from the server's answer.
 */
public class CityWeather {

	public String cityId;
	public String cityName;
	public CurrentWeather current;
	public List dailyForecasts = new ArrayList();

	/**
	 * Takes the name before the id.
	 */
	public CityWeather(String cityName, String cityId) {
		this.cityName = cityName;
		this.cityId = cityId;
	}
}
