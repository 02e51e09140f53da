/*
 * Serves one row of weather settings from a private shared-preferences file, keyed by the names in
 * prefKeys plus a _key suffix, and ignores the URI for every operation. insert writes the given
 * values and query reads them back; delete and update change nothing.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class MyProvider extends ContentProvider {

	public static final Uri settingsUri = Uri
			.parse("content://com.evrotia.goscreenlock.yijian.weather.util.weathersettingprovider");
	/**
	 * This order is the column order of query's cursor and the index order selectCity uses for
	 * keys 3 to 7.
	 */
	public static final String prefKeys[] = new String[] { "f_tscale",
			"f_location", "f_location_lasttime", "f_cityId", "f_cityName",
			"f_countryName", "f_stateName", "f_timeZone","f_isManToAuto" };
	private final String prefsName = "com.evrotia.goscreenlock.yijian.themedate";

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SharedPreferences pref = getContext().getApplicationContext()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Missing keys fall back to defaults, 0 for keys 0, 2 and 8, 1 for key 1, and null for
		// keys 3 to 7, so the cursor always holds exactly one row.
		String infos[] = new String[] {
				pref.getString(prefKeys[0] + "_key", "0"),
				pref.getString(prefKeys[1] + "_key", "1"),
				pref.getString(prefKeys[2] + "_key", "0"),
				pref.getString(prefKeys[3] + "_key", null),
				pref.getString(prefKeys[4] + "_key", null),
				pref.getString(prefKeys[5] + "_key", null),
				pref.getString(prefKeys[6] + "_key", null),
				pref.getString(prefKeys[7] + "_key", null),
				pref.getString(prefKeys[8] + "_key", "0")};
		MatrixCursor matrixCursor = new MatrixCursor(prefKeys);
		matrixCursor.addRow(infos);
		return matrixCursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SharedPreferences pref = getContext().getApplicationContext()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		for (String key : prefKeys) {
			String key_info = key + "_key";
			// Only keys present with non-null values are written, so a partial insert leaves other
			// settings untouched; each value is cast to String, so other types throw
			// ClassCastException.
			if (values.get(key) != null) {
				editor.putString(key_info, (String) values.get(key));
			}
		}
		// commit writes synchronously, so a following query sees the new values.
		editor.commit();
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
