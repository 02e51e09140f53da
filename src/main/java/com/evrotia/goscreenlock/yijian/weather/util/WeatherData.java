/*
 * Serializable record of one city's weather: ids, names, a type code, temperatures, a build time
 * and an optional list of further WeatherData entries used for daily forecasts. WeatherCallback
 * fills it, and WeatherService reads a cached copy and uses its build time to schedule the next
 * refresh. readFromBytes restores only the forecasts list from Java-serialized bytes.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

/**
 * 
 * 天气数据
 * 
 */
public final class WeatherData implements Serializable {
	private String cityId;
	private String cityName;
	private String language;
	private int weatherType;
	private int state;
	private float currentTemp;
	private float highTemp;
	private float lowTemp;

	/**
	 * Milliseconds from System.currentTimeMillis for current data; forecast entries carry later
	 * times one day apart.
	 */
	private long buildTime;

	/**
	 * Raw list; WeatherCallback stores WeatherData entries here, while readFromBytes accepts
	 * whatever ArrayList the bytes decode to.
	 */
	private ArrayList forecasts;

	public WeatherData() {
	}

	public final void setLanguage(String language) {
		this.language = language;

	}

	public final void setForecasts(ArrayList forecasts) {
		this.forecasts = forecasts;
	}

	public final ArrayList getForecasts() {
		return forecasts;
	}

	/**
	 * The bytes must hold a serialized ArrayList as their first object. On null input or any
	 * caught stream or class-lookup error the current forecasts stay untouched, because
	 * setForecasts runs only when a list was decoded. A first object of another type throws
	 * ClassCastException out of this method.
	 */
	public final void readFromBytes(byte serializeBytes[]) {
		ArrayList forecasts = null;
		InputStream inputStream = null;
		ObjectInputStream objectInputStream = null;
		if (serializeBytes != null) {
			inputStream = new ByteArrayInputStream(serializeBytes);
			try {
				objectInputStream = new ObjectInputStream(inputStream);
				forecasts = (ArrayList) objectInputStream.readObject();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				// Both streams are closed in finally, so they are released on success and after
				// each caught error; an error while closing is only printed.
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (objectInputStream != null) {
						objectInputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (forecasts != null) {
			setForecasts(forecasts);
		}
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final long getBuildTime() {
		return buildTime;
	}

	public final void setBuildTime(long buildTime) {
		this.buildTime = buildTime;
	}

	public final String getCityId() {
		return cityId;
	}

	public final void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public final String getCityName() {
		return cityName;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public final int getWeatherType() {
		return weatherType;
	}

	public final void setWeatherType(int weatherType) {
		this.weatherType = weatherType;
	}

	public final float getCurrentTemp() {
		return currentTemp;
	}

	public final void setCurrentTemp(float currentTemp) {
		this.currentTemp = currentTemp;
	}

	public final float getHighTemp() {
		return highTemp;
	}

	public final void setHighTemp(float highTemp) {
		this.highTemp = highTemp;
	}

	public final float getLowTemp() {
		return lowTemp;
	}

	public final void setLowTemp(float lowTemp) {
		this.lowTemp = lowTemp;
	}

	/**
	 * The summary leaves out language, state and the forecasts list.
	 */
	@Override
	public final String toString() {
		StringBuilder weatherBuilder = new StringBuilder();
		weatherBuilder.append("WeatherDataBean [");
		weatherBuilder.append("mCityId=");
		weatherBuilder.append(cityId);
		weatherBuilder.append(", mCityName=");
		weatherBuilder.append(cityName);
		weatherBuilder.append(", mWeatherType=");
		weatherBuilder.append(weatherType);
		weatherBuilder.append(", mWeatherCurrT=");
		weatherBuilder.append(currentTemp);
		weatherBuilder.append(", mWeatherHighT=");
		weatherBuilder.append(highTemp);
		weatherBuilder.append(", mWeatherLowT=");
		weatherBuilder.append(lowTemp);
		weatherBuilder.append(", mBuildTime=");
		weatherBuilder.append(buildTime);
		weatherBuilder.append("]");
		return weatherBuilder.toString();
	}

}
