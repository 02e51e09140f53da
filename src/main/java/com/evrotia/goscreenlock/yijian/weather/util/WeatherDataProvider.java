/*
 * Exposes the tb_weather_info table through four URIs: the base URI for queries, slot 0 for
 * inserts, slot 1 for deletes and slot 2 for updates, with any other pairing doing nothing. One
 * ReentrantLock serializes the four operations, so concurrent calls run one at a time against the
 * writable database opened in onCreate.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.concurrent.locks.ReentrantLock;

public class WeatherDataProvider extends ContentProvider {

	public static final String CONTENT_AUTHORITY = "com.evrotia.goscreenlock.yijian.weather.util.weatherdataprovider";

    /**
     * Held around each database call and released in a finally block, early returns included.
     */
    private volatile ReentrantLock lock = new ReentrantLock();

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
		uriMatcher.addURI(CONTENT_AUTHORITY, "tb_weather_info/" + 2, 103);
	}

	public static final Uri weatherInfoUri = Uri.parse("content://"
			+ CONTENT_AUTHORITY + "/" + "tb_weather_info");

	public static final Uri weatherInfoSlot0Uri = Uri.parse("content://"
			+ CONTENT_AUTHORITY + "/" + "tb_weather_info/" + 0);

	public static final Uri weatherInfoSlot1Uri = Uri.parse("content://"
			+ CONTENT_AUTHORITY + "/" + "tb_weather_info/" + 1);

	public static final Uri weatherInfoSlot2Uri = Uri.parse("content://"
			+ CONTENT_AUTHORITY + "/" + "tb_weather_info/" + 2);

	@Override
	public boolean onCreate() {
		dbHelper = new WeatherDbHelper(
				this.getContext());
		try {
			// A failed open is only logged and onCreate still returns true; matched calls then
			// find a null database and return null or 0.
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor queryCursor = null;
        lock.lock();
        try {
            // The cursor is built under the lock and handed back after unlock; an unmatched URI
            // gives null.
            switch (uriMatcher.match(uri)) {
                case 100:
                    if (database == null)
                        return queryCursor;
                    queryCursor = database.query("tb_weather_info", projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                default:
                    break;
            }
        } finally {
            lock.unlock();
        }
		return queryCursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
        lock.lock();
        try {
            // Null arguments return null without touching the database; otherwise the given URI
            // comes back whether or not slot 0 matched, and the new row id is dropped.
            if (uri == null || values == null)
                return null;
            switch (uriMatcher.match(uri)) {
                case 101:
                    if (database == null)
                        return null;
                    database.insert("tb_weather_info", null, values);
                    break;
                default:
                    break;
            }
            return uri;
        } finally {
            lock.unlock();
        }
    }

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
        lock.lock();
        try {
            int code = uriMatcher.match(uri);
            switch (code) {
                case 102:
                    if (database == null)
                        return 0;
                    // Returns the number of rows removed; a null selection removes every row.
                    return database.delete("tb_weather_info", selection,
                            selectionArgs);
                default:
                    return 0;
            }
        } finally {
            lock.unlock();
        }
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
        lock.lock();
        try{
            int code = uriMatcher.match(uri);
            switch (code) {
                case 103:
                    if (database == null)
                        return 0;
                    // Returns the number of rows changed; values, selection and arguments pass
                    // straight to SQLiteDatabase.update.
                    return database.update("tb_weather_info", values, selection, selectionArgs);
                default:
                    return 0;
            }
        } finally {
            lock.unlock();
        }

	}
}
