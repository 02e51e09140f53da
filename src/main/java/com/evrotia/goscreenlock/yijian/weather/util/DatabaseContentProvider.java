/*
 * Exposes the tb_weather_info table of WeatherDbHelper's database through three URIs: the base URI
 * is only queried, slot 0 only takes inserts and slot 1 only takes deletes. Any other pairing of
 * URI and operation does nothing, and update always returns 0.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DatabaseContentProvider extends ContentProvider {

	public static final String CONTENT_AUTHORITY = "com.evrotia.goscreenlock.yijian.weather.util.weatherdataprovider";

	private WeatherDbHelper dbHelper = null;
	private SQLiteDatabase database = null;
	// 创建UriMatcher内容匹配对象
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	// 匹配
	static {
		uriMatcher.addURI(CONTENT_AUTHORITY, "tb_weather_info", 100);
		uriMatcher.addURI(CONTENT_AUTHORITY, "tb_weather_info/" + 0, 101);
		uriMatcher.addURI(CONTENT_AUTHORITY, "tb_weather_info/" + 1, 102);
	}

	public static final Uri weatherInfoUri = Uri.parse("content://"
			+ CONTENT_AUTHORITY + "/" + "tb_weather_info");

	public static final Uri weatherInfoSlot0Uri = Uri.parse("content://"
			+ CONTENT_AUTHORITY + "/" + "tb_weather_info/" + 0);

	public static final Uri weatherInfoSlot1Uri = Uri.parse("content://"
			+ CONTENT_AUTHORITY + "/" + "tb_weather_info/" + 1);

	@Override
	public boolean onCreate() {
		dbHelper = new WeatherDbHelper(
				this.getContext());
		try {
			// A failed open is only logged and onCreate still reports success; later, query
			// returns null, slot-0 inserts return null and deletes return 0.
			database = dbHelper.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor queryCursor = null;
		// Projection, selection, arguments and sort order pass straight to SQLite; an unmatched
		// URI yields a null cursor rather than an error.
		switch (uriMatcher.match(uri)) {
		case 100:
			if (database != null)
				queryCursor = database.query("tb_weather_info", projection,
						selection, selectionArgs, null, null, sortOrder);
			break;
		default:
			break;
		}
		return queryCursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uri == null || values == null)
			return null;
		switch (uriMatcher.match(uri)) {
		case 101:
			if (database == null)
				return null;
			// The row id from SQLite is dropped; the given URI comes back whether or not a row
			// went in, and any URI but slot 0 returns unchanged without an insert.
			database.insert("tb_weather_info", null, values);
			break;
		default:
			break;
		}
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int code = uriMatcher.match(uri);
		switch (code) {
		case 102:
			// Returns the removed row count; a null selection deletes every row.
			if (database != null)
			return database.delete("tb_weather_info", selection,
					selectionArgs);
			break;
		default:
			break;
		}

		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
