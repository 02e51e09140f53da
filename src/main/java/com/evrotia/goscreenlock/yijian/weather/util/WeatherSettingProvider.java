/*
 * Exposes a fixed set of weather settings kept in a private SharedPreferences file: insert stores
 * each known column as a string, and query returns them all as a single-row cursor. delete and
 * update change nothing and return 0.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class WeatherSettingProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://com.evrotia.goscreenlock.yijian.weather.util.weathersettingprovider");
	public static final String[] COLUMNS = { "f_tscale", "f_location",
			"f_location_lasttime", "f_cityId", "f_cityName", "f_countryName",
			"f_stateName", "f_timeZone", "f_isManToAuto" };

	private final String prefsName = "com.evrotia.goscreenlock.yijian.themedate";

	public WeatherSettingProvider() {
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SharedPreferences prefs = getContext().getApplicationContext()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Only keys listed in COLUMNS are stored, each under the column name plus "_key"; other
		// keys in values are ignored. Each value is cast to String, so a value of another type
		// throws ClassCastException.
		for (String key : COLUMNS) {
			if ((values.get(key) != null)) {
				editor.putString(key + "_key", (String) values.get(key));
			}
		}
		editor.commit();
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SharedPreferences prefs = getContext().getApplicationContext()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Missing settings come back as defaults: "0" for f_tscale, f_location_lasttime and
		// f_isManToAuto, "1" for f_location and null for the rest. The projection, selection and
		// sort order are ignored.
		String[] objects = { prefs.getString(COLUMNS[0] + "_key", "0"),
				prefs.getString(COLUMNS[1] + "_key", "1"),
				prefs.getString(COLUMNS[2] + "_key", "0"),
				prefs.getString(COLUMNS[3] + "_key", null),
				prefs.getString(COLUMNS[4] + "_key", null),
				prefs.getString(COLUMNS[5] + "_key", null),
				prefs.getString(COLUMNS[6] + "_key", null),
				prefs.getString(COLUMNS[7] + "_key", null),
				prefs.getString(COLUMNS[8] + "_key", "0") };

		MatrixCursor localMatrixCursor = new MatrixCursor(COLUMNS);
		localMatrixCursor.addRow(objects);
		return localMatrixCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
