/*
 * Static accessors for weather settings stored in MyProvider's settings table. Each reader queries
 * the whole table, reads one column from the first row named by a MyProvider.prefKeys entry,
 * parses it and closes the cursor. Any failure prints the stack trace and returns that reader's
 * default. The writer inserts one key-value pair with the value as a string.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;

public final class WeatherStore {
	
    /**
     * Returns prefKeys[0] as an int, or 0 when the cursor is null. An empty table makes getString
     * throw, and a missing or non-numeric value makes parseInt throw; the catch turns both into 0.
     */
    public static int getUnitType(Context context) {
        int result = 0;
        Cursor cursor = context.getContentResolver().query(MyProvider.settingsUri, null, null, null,
                null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                String str = cursor.getString(cursor.getColumnIndex(MyProvider.prefKeys[0]));
                result = Integer.parseInt(str);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Default 1. Because moveToFirst is checked, an empty table returns 1 without throwing.
     */
    public static int getDisplayMode(Context context) {
        int result = 1;
        Cursor cursor = context.getContentResolver().query(MyProvider.settingsUri, null, null, null,
                null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String str = cursor.getString(cursor.getColumnIndex(MyProvider.prefKeys[1]));
                    result = Integer.parseInt(str);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return result;
    }
    
    /**
     * The default is 1, so WeatherReflushReceiver's 15-minute check always passes when no time can
     * be read.
     */
    public static long getLastUpdateTime(Context context) {
        long result = 1;
        Cursor cursor = context.getContentResolver().query(MyProvider.settingsUri, null, null, null,
                null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                String s = cursor.getString(cursor.getColumnIndex(MyProvider.prefKeys[2]));
                result = Long.parseLong(s);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The time is stored as a decimal string, e.g. 1000 becomes "1000", which getLastUpdateTime
     * parses back with Long.parseLong.
     */
    public static void setLastUpdateTime(Context context, long lastUpdateTime) {
        ContentValues values = new ContentValues();
        values.put(MyProvider.prefKeys[2], lastUpdateTime + "");
        context.getContentResolver().insert(MyProvider.settingsUri, values);
    }

    /**
     * Reads prefKeys[3] through [7] into a forecast. It is returned only when date text
     * (prefKeys[3]) is non-blank, so a null cursor, failed first read or blank value gives null. A
     * failure after date text was read still returns a partly filled forecast.
     */
    public static DailyForecast getSavedWeather(Context context) {
        DailyForecast result = null;
        Cursor cursor = context.getContentResolver().query(MyProvider.settingsUri, null, null, null,
                null);
        DailyForecast forecast = new DailyForecast();
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                forecast.setDateText(cursor.getString(cursor
                        .getColumnIndex(MyProvider.prefKeys[3])));
                forecast.setWeekText(cursor.getString(cursor
                        .getColumnIndex(MyProvider.prefKeys[4])));
                forecast.setLowTemp(cursor.getString(cursor
                        .getColumnIndex(MyProvider.prefKeys[5])));
                forecast.setHighTemp(cursor.getString(cursor
                        .getColumnIndex(MyProvider.prefKeys[6])));
                forecast.setDayIcon(cursor.getString(cursor
                        .getColumnIndex(MyProvider.prefKeys[7])));
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (forecast.getDateText() != null && forecast.getDateText().trim().length() > 0) {
            result = forecast;
        }
        return result;
    }

    /**
     * Default 1. WeatherMessageHandler writes "0" to this key after each weather update.
     */
    public static int getLanguageType(Context context) {
        int result = 1;
        Cursor cursor = context.getContentResolver().query(MyProvider.settingsUri, null, null, null,
                null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String str = cursor.getString(cursor.getColumnIndex(MyProvider.prefKeys[8]));
                    result = Integer.parseInt(str);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return result;
    }
}
