/*
 * Pure float unit conversion, e.g. 32 gives 0 and -40 gives -40.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.util;

public final class TemperatureUtils {

	/** Degrees Fahrenheit to degrees Celsius, e.g. 50 gives 10. */
	public static float fahrenheitToCelsius(float fahrenheit) {
		return (fahrenheit - 32f) * 5f / 9f;
	}
}
