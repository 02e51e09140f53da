/*
 * Defines the SQLite file weather.db at schema version 3, holding the single table
 * tb_weather_info.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库表结构以及库升级的DbHelper类
 * 
 */
public final class WeatherDbHelper extends SQLiteOpenHelper {
	public WeatherDbHelper(Context context) {
		super(context, "weather.db", null, 3);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		try {
			// A failure to create the table is only printed, which leaves the database without it.
			db.execSQL("CREATE TABLE IF NOT EXISTS tb_weather_info(_id INTEGER PRIMARY KEY AUTOINCREMENT,city_id TEXT,city_name TEXT,weather_type INTEGER,weather_curr_t FLOAT,weather_high_t FLOAT,weather_low_t FLOAT,weather_build_time LONG,weather_pop INTEGER,weather_preview BLOB);");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it, so stored weather rows are lost
		// rather than migrated.
		db.execSQL("DROP TABLE IF EXISTS tb_weather_info");
		onCreate(db);
	}

}
