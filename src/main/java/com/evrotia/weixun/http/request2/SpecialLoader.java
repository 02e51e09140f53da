/*
 * Runnable that supplies the special-topic list. It prefers the copy stored by
 * ArticleRequestManager, and otherwise downloads one, skipping the download when updates are
 * limited to Wi-Fi and Wi-Fi is off. It parses the text, stores it only if it was freshly
 * downloaded, and sends message 3001 carrying the Special, or 7000 on any failure.
 */
package com.evrotia.weixun.http.request2;

import android.os.Handler;
import android.os.Message;

import com.evrotia.weixun.bean.special.Special;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.IOException;
import java.net.MalformedURLException;

final class SpecialLoader implements Runnable {
  final ArticleRequestManager request;
  private final Handler handler;

  SpecialLoader(ArticleRequestManager request, Handler handler) {
    this.request = request;
    this.handler = handler;
  }

  @Override
  public final void run() {
    try {
      String result = request.readSpecialList();
      // true when the list was not downloaded in this run
      boolean fromCache = false;
      if ((result == null) || (result.equals(""))) {
        if (LockerSettings.getInstance().isOnlyUpdateOnWifi()) {
          // With no cached copy and no Wi-Fi, result stays empty and is still handed to
          // parseSpecial.
          fromCache = !DeviceUtils.isWifiConnected(request.context);
          if (!fromCache) {
            result = NewsApi.getSpecialList(0, ArticleRequestManager.maxTopArticles, 0);
          }
        } else {
          result = NewsApi.getSpecialList(0, ArticleRequestManager.maxTopArticles, 0);
        }

      } else {
        fromCache = true;
      }

      Special special = NewsApi.parseSpecial(result);
      if (special == null) {
        if (handler != null) {
          handler.sendEmptyMessage(7000);
        }
        return;
      }

      if (!fromCache) {
        request.saveSpecialList(result);
      }

      Message msg = new Message();
      msg.what = 3001;
      // arg1 is 1 only when the text was downloaded in this run.
      msg.arg1 = (!fromCache ? 1 : 0);
      msg.obj = special;
      if (handler != null)
        handler.sendMessage(msg);
      return;
    }
    catch (MalformedURLException e) {
    }
    catch (IOException e) {
    }
    catch (Exception e) {
    }
    // Reached only after a caught exception, since both earlier paths return.
    if (handler != null)
      handler.sendEmptyMessage(7000);
  }
}
