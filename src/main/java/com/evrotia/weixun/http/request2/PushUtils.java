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
  public static Handler handler;

  public static String formatTime(String tm)
  {
    String time = "";
    try {
      SimpleDateFormat sd = new SimpleDateFormat("HH:mm");
      long t = Long.parseLong(tm);
      Date d = new Date(t * 1000L);
      time = sd.format(d);
    }
    catch (Exception localException) {
    }
    return time;
  }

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
