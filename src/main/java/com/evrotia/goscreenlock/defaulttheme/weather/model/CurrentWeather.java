/*
 * Immutable weather value built by WeatherRequest.toWeather; it has only getters, and every value
 * is kept as the server sent it.
 */
package com.evrotia.goscreenlock.defaulttheme.weather.model;

/**
 * The weather of one day or of the present moment, as the weather server gives it: the weather
 * type (1 unknown, 2 sunny, 3 cloudy, 4 overcast, 5 snow, 6 fog, 7 rain, 8 thunderstorm), the
 * condition text, the temperatures in degrees Fahrenheit, the wind scale and the air pressure in
 * hPa. A forecast day has no current temperature (0).
 */
public class CurrentWeather {

	private final int weatherType;
	private final String conditionText;
	private final float currentTemp;
	private final float tempHigh;
	private final float tempLow;
	private final int windScale;
	private final int pressure;

	/**
	 * Argument order is type, text, current, high, low, wind, pressure; the three floats sit side
	 * by side, so a swap still compiles.
	 */
	public CurrentWeather(int weatherType, String conditionText, float currentTemp, float tempHigh,
			float tempLow, int windScale, int pressure) {
		this.weatherType = weatherType;
		this.conditionText = conditionText;
		this.currentTemp = currentTemp;
		this.tempHigh = tempHigh;
		this.tempLow = tempLow;
		this.windScale = windScale;
		this.pressure = pressure;
	}

	public int getWeatherType() {
		return weatherType;
	}

	public String getConditionText() {
		return conditionText;
	}

	/**
	 * Fahrenheit, like the high and low; TemperatureConverter.convert turns it into Celsius.
	 */
	public float getCurrentTemp() {
		return currentTemp;
	}

	public float getTempHigh() {
		return tempHigh;
	}

	public float getTempLow() {
		return tempLow;
	}

	public int getWindScale() {
		return windScale;
	}

	public int getPressure() {
		return pressure;
	}
}
