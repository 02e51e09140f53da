/*
 * Saves and loads one weather record through the app's content provider. Saving clears the rows
 * behind one provider URI and turns the forecast list into a byte array with Java object
 * serialization. It then inserts the scalar fields plus that array as one row through another URI.
 * Loading queries weatherInfoUri, builds a WeatherData from the first row and hands the stored
 * bytes to readFromBytes. The column names used here are those of tb_weather_info in
 * WeatherDbHelper.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 气象信息数据库操作类
 * 
 */
public final class WeatherInfoStore {
	private Context context = null;

	public WeatherInfoStore(Context context) {
		this.context = context;
	}

	/**
	 * 将气象信息数据保存到数据库中
	 * @param weather
	 *            需要保存的气象数据结构体
	 * @return true///保存成功 false///保存失败
	 */
	public final boolean saveWeatherInfo(WeatherData weather) {
		// A null record returns false before anything is deleted.
		if (weather == null) {
			return false;
		}

		// The old rows are cleared before the new one is written, even if the serialization below
		// fails.
		context.getContentResolver().delete(DatabaseContentProvider.weatherInfoSlot1Uri, null, null);

		ArrayList forecasts = weather.getForecasts();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		byte[] bytes = null;
		try {
			oos = new ObjectOutputStream(bos);
			oos.writeObject(forecasts);
			oos.flush();
			// If writing the list throws, bytes stays null, the row is still inserted with a null
			// preview column, and true is returned.
			bytes = bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ContentValues weatherValues = new ContentValues();
		weatherValues.put("city_id", weather.getCityId());
		weatherValues.put("city_name", weather.getCityName());
		weatherValues.put("weather_type", weather.getWeatherType());
		weatherValues.put("weather_curr_t", weather.getCurrentTemp());
		weatherValues.put("weather_high_t", weather.getHighTemp());
		weatherValues.put("weather_low_t", weather.getLowTemp());
		weatherValues.put("weather_build_time", weather.getBuildTime());
		// The weather_pop column holds the record's state value.
		weatherValues.put("weather_pop", weather.getState());
		weatherValues.put("weather_preview", bytes);
		context.getContentResolver().insert(DatabaseContentProvider.weatherInfoSlot0Uri, weatherValues);
		return true;
	}

	/**
	 * 从数据库获取气象信息数据
	 * @return 气象数据结构体
	 */
	public final WeatherData loadWeatherInfo() {
		WeatherData weather = null;
		Cursor weatherCursor = context.getContentResolver().query(DatabaseContentProvider.weatherInfoUri, null, null, null,
				null);
		if (weatherCursor != null) {
			// Only the first row is read; a null or empty cursor makes the method return null.
			if (weatherCursor.moveToNext()) {
				weather = new WeatherData();
				weather.setCityId(weatherCursor.getString(weatherCursor.getColumnIndex("city_id")));
				weather.setCityName(weatherCursor.getString(weatherCursor.getColumnIndex("city_name")));
				weather.setWeatherType(weatherCursor.getInt(weatherCursor.getColumnIndex("weather_type")));
				weather.setCurrentTemp(weatherCursor.getFloat(weatherCursor.getColumnIndex("weather_curr_t")));
				weather.setHighTemp(weatherCursor.getFloat(weatherCursor.getColumnIndex("weather_high_t")));
				weather.setLowTemp(weatherCursor.getFloat(weatherCursor.getColumnIndex("weather_low_t")));
				weather.setBuildTime(weatherCursor.getLong(weatherCursor.getColumnIndex("weather_build_time")));
				weather.setState(weatherCursor.getInt(weatherCursor.getColumnIndex("weather_pop")));
				byte[] blob = weatherCursor.getBlob(weatherCursor.getColumnIndex("weather_preview"));
				weather.readFromBytes(blob);
			}
			weatherCursor.close();
		}
		return weather;
	}
}
