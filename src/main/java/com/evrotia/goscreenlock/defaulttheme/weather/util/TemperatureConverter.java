/*
 * Delegates to TemperatureUtils.fahrenheitToCelsius; e.g. 212 gives 100.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.util;

public final class TemperatureConverter {

	/** Degrees Fahrenheit, as the weather server gives them, to degrees Celsius. */
	public static float convert(float fahrenheit) {
		return TemperatureUtils.fahrenheitToCelsius(fahrenheit);
	}
}
