/*
 * Static helpers for push articles: clock-time formatting, cancelling a push notification, and
 * starting the topic fetch.
 */
package com.evrotia.weixun.http.request2;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;

import com.evrotia.weixun.bean.ArticlesPush;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class PushUtils
{
  /**
   * init passes whatever this holds at call time to fetchTopics, so assign it before calling init.
   */
  public static Handler handler;

  public static String formatTime(String timestamp)
  {
    String time = "";
    try {
      SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
      // The timestamp is in seconds and is formatted in the default time zone, so "3600" gives
      // "01:00" on a UTC device; unparsable input yields "".
      long seconds = Long.parseLong(timestamp);
      Date date = new Date(seconds * 1000L);
      time = formatter.format(date);
    }
    catch (Exception e) {
    }
    return time;
  }

  /**
   * The notification id is article.title parsed as an int, so the title must be numeric or
   * parseInt throws.
   */
  public static void cancelNotification(Context context, ArticlesPush article)
  {
    ((NotificationManager)context.getSystemService("notification")).cancel(Integer.parseInt(article.title));
  }

  public static void init(Context context)
  {
    if (LockerSettings.getInstance() == null) {
      LockerSettings.init(context);
    }

    ArticleRequestManager.getInstance().fetchTopics(handler);
  }
}
