/*
 * Bundled city list read lazily into a static cache of seven-field String arrays; both queries
 * scan the whole list and turn matches into DailyForecast records. Loading is synchronized, so
 * concurrent first calls share one read.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.search;

import android.content.Context;

import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The cities that ship with the app, in assets/weather_cities.txt: one city a line,
 * "hot city|id|name|pinyin|state|country|time zone", where the hot city is the entry of the
 * hot_location array the city belongs to. Lines starting with # are comments. The file is read
 * once.
 */
public final class CitySearchHelper {

	private static final String CITY_FILE = "weather_cities.txt";

	private static List cities;

	/**
	 * Fills out with the cities whose name or pinyin holds the keyword (case does not matter).
	 */
	public static void searchByKeyword(Context context, String keyword, List out) {
		// out is cleared even for a blank keyword, so a blank search yields an empty list.
		out.clear();
		String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.US);
		if (key.length() == 0) {
			return;
		}
		for (Object o : load(context)) {
			String[] city = (String[]) o;
			// Fields 2 and 3 are name and pinyin; e.g. keyword " Ab " becomes "ab" and matches any
			// name containing AB or ab.
			if (city[2].toLowerCase(Locale.US).contains(key) || city[3].toLowerCase(Locale.US).contains(key)) {
				out.add(toCity(city));
			}
		}
	}

	/**
	 * Fills out with the cities that belong to the given hot city.
	 */
	public static void loadSubCities(Context context, String hotCityName, List out) {
		out.clear();
		for (Object o : load(context)) {
			String[] city = (String[]) o;
			// Exact, case-sensitive match on field 0; a null name matches nothing.
			if (city[0].equals(hotCityName)) {
				out.add(toCity(city));
			}
		}
	}

	private static DailyForecast toCity(String[] city) {
		// Country goes in the third slot and state in the fourth, as DailyForecast expects; the
		// label reads name, state, country.
		return new DailyForecast(city[1], city[2], city[5], city[4], city[6],
				city[2] + ", " + city[4] + ", " + city[5]);
	}

	private static synchronized List load(Context context) {
		if (cities == null) {
			List list = new ArrayList();
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CITY_FILE), "UTF-8"));
				for (String line; (line = reader.readLine()) != null; ) {
					// The pipe is escaped because split takes a regex; split also drops trailing
					// empty fields, so a line with an empty last field has fewer than seven and is
					// skipped.
					String[] city = line.trim().split("\\|");
					if (!line.startsWith("#") && city.length == 7) {
						list.add(city);
					}
				}
				cities = list;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return cities == null ? new ArrayList() : cities;
	}
}
