package com.evrotia.weixun.http.request2;

import android.os.Handler;
import android.os.Message;

import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;
import com.evrotia.goscreenlock.yijian.weather.util.WeatherStore;
import com.evrotia.weixun.bean.ArticlesPush;

import java.util.ArrayList;

class ArticleHandler extends Handler
{
  public ArticlesPush article;
  public Handler target;
  public String key;
  public ArrayList items;

  /** -20: a regional push is shown as a nationwide one when its region names the weather city or its province. */
  @Override
  public void handleMessage(Message msg)
  {
    ArticleRequestManager owner = ArticleRequestManager.getInstance();
    // The saved city row keeps the city's name as the week text and its province as the high temperature.
    DailyForecast city = WeatherStore.getSavedWeather(owner.context);
    if (msg.what == -20 && city != null && (names(city.getWeekText()) || names(city.getHighTemp())))
    {
      ArticleRequestManager.startPushNotify(owner, target, key, items, article);
    }
  }

  private boolean names(String place)
  {
    return place != null && place.length() > 0 && article.region.contains(place);
  }
}
