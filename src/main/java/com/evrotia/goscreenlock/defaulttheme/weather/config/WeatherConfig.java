/*
 * Chooses the language sent with weather and city queries, preferring the resource setting over
 * the device.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.config;

import android.content.Context;

import com.evrotia.goscreenlock.defaulttheme.weather.common.LanguageHelper;
import com.evrotia.goscreenlock.theme.esee.R;

public final class WeatherConfig {

	/**
	 * The language of the weather and city answers: the string weather_language, or the device's
	 * language when it is blank or "default".
	 */
	public static String get(Context context) {
		String language = context.getResources().getString(R.string.weather_language);
		// Blank means empty or whitespace only; a set value is returned untrimmed, and "Default"
		// in any letter case also falls back.
		if (language == null || language.trim().length() <= 0 || language.equalsIgnoreCase("default")) {
			language = LanguageHelper.getDefaultLanguage(context);
		}
		return language;
	}
}
