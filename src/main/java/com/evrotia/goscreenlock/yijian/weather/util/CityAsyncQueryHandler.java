/*
 * Finishes the activity's add-city database work. A query with token 1 checks whether the chosen
 * city is already stored: a matching row shows a "city exists" toast, and no match during an
 * active search passes the CityQueryToken on to selectCity. A null cursor or an exception only
 * closes the progress. A finished insert closes the progress, toasts the added city's name and
 * finishes the activity.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;
import com.evrotia.goscreenlock.theme.esee.R;

final class CityAsyncQueryHandler extends AsyncQueryHandler {

	final AddChinaCityActivity activity;

	public CityAsyncQueryHandler(AddChinaCityActivity addCityActivity,
			ContentResolver contentResolver) {
		super(contentResolver);
		activity = addCityActivity;
	}

	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		super.onQueryComplete(token, cookie, cursor);
		// Only token 1 is handled, and other tokens do nothing here.
		switch (token) {
		case 1:
			CityQueryToken cityToken = (CityQueryToken) cookie;
			DailyForecast city = cityToken.city;
			// The labelled block lets each outcome leave early while the finally still closes the
			// cursor.
			checkExists: {
				if (cursor != null) {
					try {
						if (cursor.getCount() > 0) {
							Toast.makeText(activity, R.string.cityexists,
									Toast.LENGTH_SHORT).show();
							AddChinaCityActivity.dismissProgress(activity);
							break checkExists;
						}
						if (!activity.searching) {
							break checkExists;
						}
						// A city not added yet is added as selecting it does, and the progress closes.
						AddChinaCityActivity.dismissProgress(activity);
						activity.selectCity(cityToken);
					} catch (Exception exception) {
						exception.printStackTrace();
						AddChinaCityActivity.dismissProgress(activity);
						break checkExists;
					} finally {
						cursor.close();
					}
				} else {
					AddChinaCityActivity.dismissProgress(activity);
				}
			}
			break;
		}
	}

	@Override
	protected final void onInsertComplete(int token, Object cookie, Uri uri) {
		super.onInsertComplete(token, cookie, uri);
		AddChinaCityActivity.dismissProgress(activity);
		// The insert cookie must be the DailyForecast itself, whereas query cookies are
		// CityQueryToken objects.
		DailyForecast city = (DailyForecast) cookie;
		Toast.makeText(
				activity,
				activity.getString(R.string.add_city_successfully,
						new Object[] { city.getWeekText() }),
				Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
