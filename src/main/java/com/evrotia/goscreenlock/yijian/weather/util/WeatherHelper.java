/*
 * Declares WeatherHelper as a final class with no fields or methods.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

public final class WeatherHelper {
}
