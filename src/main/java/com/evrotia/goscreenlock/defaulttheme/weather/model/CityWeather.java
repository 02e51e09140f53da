package com.evrotia.goscreenlock.defaulttheme.weather.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather asked for one city: cityTitle holds the city id, cityKey its name. The request
 * fills current and dailyForecasts (CurrentWeather, one per coming day) from the server's answer.
 */
public class CityWeather {

	public String cityTitle;
	public String cityKey;
	public CurrentWeather current;
	public List dailyForecasts = new ArrayList();

	public CityWeather(String cityName, String cityId) {
		cityKey = cityName;
		cityTitle = cityId;
	}
}
