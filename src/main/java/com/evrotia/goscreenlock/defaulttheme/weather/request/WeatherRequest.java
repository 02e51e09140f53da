/*
 * Runs one blocking weather query for a CityWeather and reports it through the listener. Calls
 * must go init, then setLanguage, then start: init resets the language to empty, and start uses
 * the address that init takes.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.request;

import android.content.Context;

import com.evrotia.goscreenlock.defaulttheme.weather.model.CityWeather;
import com.evrotia.goscreenlock.defaulttheme.weather.model.CurrentWeather;
import com.evrotia.weixun.http.request2.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Asks the weather server for the weather of a city (by its id) and fills the
 * CityWeather with the current weather and the coming days. start() blocks until the answer is
 * in, so it runs on a worker thread.
 *
 * The server answers {"id", "name", "now": {...}, "days": [{...}, ...]}; each weather object has
 * "type", "text", "temp" (now only), "high", "low" (degrees Fahrenheit), "wind" and "pressure".
 */
public class WeatherRequest {

	private static final String WEATHER_URL = "http://weather.example/weather/forecast";

	private final CityWeather cityWeather;
	private final WeatherRequestListener listener;
	private String url;
	private String language;

	public WeatherRequest(Context context, CityWeather cityWeather, WeatherRequestListener listener) {
		this.cityWeather = cityWeather;
		this.listener = listener;
	}

	/**
	 * Takes the server address and clears what an earlier answer left in the CityWeather.
	 */
	public void init() {
		url = HttpUtils.resolve(WEATHER_URL);
		language = "";
		cityWeather.current = null;
		// Clearing matters because start appends days rather than replacing them.
		cityWeather.dailyForecasts.clear();
	}

	public void setLanguage(String language) {
		this.language = language == null ? "" : language;
	}

	public void start() {
		listener.onRequestStart();
		// Stays false unless the whole answer parsed, so one missing required field fails the
		// request.
		boolean received = false;
		try {
			// A null city id makes URLEncoder throw, which ends in onRequestFailed.
			String answer = HttpUtils.post(url + "?id=" + URLEncoder.encode(cityWeather.cityId, "UTF-8")
					+ "&lang=" + URLEncoder.encode(language, "UTF-8"));
			JSONObject json = new JSONObject(answer);
			cityWeather.current = toWeather(json.getJSONObject("now"));
			JSONArray days = json.getJSONArray("days");
			for (int i = 0; i < days.length(); i++) {
				cityWeather.dailyForecasts.add(toWeather(days.getJSONObject(i)));
			}
			received = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener always sees start, exactly one of data or failure, then end, all on this
		// thread.
		if (received) {
			listener.onDataReceived(cityWeather);
		} else {
			listener.onRequestFailed();
		}
		listener.onRequestEnd();
	}

	/**
	 * type, high and low are required and throw when missing; text defaults to empty, and temp,
	 * wind and pressure default to 0.
	 */
	private static CurrentWeather toWeather(JSONObject json) throws Exception {
		return new CurrentWeather(json.getInt("type"), json.optString("text"),
				(float) json.optDouble("temp", 0), (float) json.getDouble("high"),
				(float) json.getDouble("low"), json.optInt("wind"), json.optInt("pressure"));
	}
}
