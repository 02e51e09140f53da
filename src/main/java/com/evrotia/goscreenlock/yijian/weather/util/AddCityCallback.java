/*
 * Forwards city-search outcomes to the activity's messageHandler as what-codes: 1 while loading, 2
 * with the found WeatherGroup as obj, 3 when nothing was found, 4 on a network error.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.os.Message;

import com.evrotia.goscreenlock.defaulttheme.weather.model.WeatherGroup;
import com.evrotia.goscreenlock.defaulttheme.weather.search.CitySearchCallback;

final class AddCityCallback implements CitySearchCallback
{

    final AddChinaCityActivity activity;

    AddCityCallback(AddChinaCityActivity addchinacityactivity)
    {
        activity = addchinacityactivity;
    }

	@Override
	public final void onCitiesFound(WeatherGroup weatherGroup) {
		// A group with no children is reported as code 3, the same as onEmpty, so the handler sees
		// a single "no result" case.
		if(!weatherGroup.getChildren().isEmpty()) {
            Message message = new Message();
            message.what = 2;
            message.obj = weatherGroup;
            activity.messageHandler.sendMessage(message);
          } else
          {
            activity.messageHandler.sendEmptyMessage(3);
          }
	}

	@Override
    public final void onNetworkError()
    {
        activity.messageHandler.sendEmptyMessage(4);
    }

	@Override
    public final void onLoading()
    {
        activity.messageHandler.sendEmptyMessage(1);
    }

	@Override
    public final void onEmpty()
    {
        activity.messageHandler.sendEmptyMessage(3);
    }

    
}
