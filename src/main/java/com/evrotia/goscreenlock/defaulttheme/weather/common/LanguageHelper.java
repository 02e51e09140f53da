/*
 * Builds a language_country tag from the locale in the app's resources configuration.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.common;

import android.content.Context;

import java.util.Locale;

public final class LanguageHelper {

	/**
	 * The language of the device for the weather server, e.g. "zh_CN" or "en_US" ("en" when the
	 * locale names no country).
	 */
	public static String getDefaultLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// A configuration without a locale falls back to the JVM default.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		String country = locale.getCountry();
		return country.length() > 0 ? locale.getLanguage() + "_" + country : locale.getLanguage();
	}
}
