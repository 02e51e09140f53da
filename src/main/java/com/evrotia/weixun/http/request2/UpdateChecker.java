/*
 * Checks for an app update and caches positive answers in LockerSettings, keyed by the current
 * versionName. A server answer is six or more "|||"-separated fields. parseUpdateInfo turns it
 * into an UpdateInfo and stores any status-2 body, and dispatchUpdateResult maps the status to an
 * UpdateListener callback. checkUpdate does this synchronously, checkUpdateAsync runs the same
 * flow on UpdateThread, and checkUpdateIfNeeded only replays a cached answer.
 */
package com.evrotia.weixun.http.request2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.IOException;

public final class UpdateChecker
{
  /**
   * Holds the last parsed answer; checkUpdate sets it, and UpdateThread sets it when it uses the
   * cache.
   */
  UpdateInfo updateInfo;

  public final void checkUpdateAsync(Context context, UpdateListener listener)
  {
    UpdateThread updateThread = new UpdateThread(this, context, listener);
    updateThread.start();
  }

  public final boolean checkUpdate(Context context)
  {
    boolean result = false;
    if (context == null) {
      throw new IllegalArgumentException("context is null!");
    }

    String version = "";
    int versionCode = 1;
    Context appContext = context.getApplicationContext();
    PackageManager pm = appContext.getPackageManager();
    if (pm != null) {
      try {
        PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
        if (pi != null) {
          version = pi.versionName;
          versionCode = pi.versionCode;
          Log.d("version", version);
        }
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
        return false;
      }
    }

    // A stored body means status 2 was already seen for this version, so no request is made.
    String json = LockerSettings.getInstance().getStringValue(version);
    if (json.length() == 0) {
      String url = "http://update.example:8888/versions/check?bn=" + 305 + "&p=" + 103 +
        "&v=" + version + "&lang=" + "zh-CN" + "&vc=" + versionCode;
      try
      {
        // resolve lets the esee.server property replace the host of the query URL.
        json = HttpUtils.post(HttpUtils.resolve(url));
      } catch (IOException e) {
        e.printStackTrace();
        return false;
      }
      UpdateInfo info = parseUpdateInfo(json, version);
      // Only status 2 yields true; statuses 1, 3 and 5 and malformed replies yield false.
      if ((info == null) || (info.status.intValue() != 2)) {
        result = false;
      } else {
        updateInfo = info;
        result = true;
      }
    } else {
      updateInfo = parseUpdateInfo(json, version);
      // Returns true even when the stored body fails to parse and updateInfo becomes null.
      result = true;
    }

    return result;
  }

  public static boolean checkUpdateIfNeeded(Context context, UpdateListener listener)
  {
    String version = "";
    Context appContext = context.getApplicationContext();
    PackageManager pm = appContext.getPackageManager();
    if (pm != null) {
      try {
        PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
        if (pi != null) {
          version = pi.versionName;
          Log.d("version", version);
        }
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
        return false;
      }
    }
    boolean result;
    long time = LockerSettings.getInstance().getTimeValue(version);
    String body = LockerSettings.getInstance().getStringValue(version);

    if (body.length() != 0)
    {
      // re-notify at most once every three days
      if ((time == -1L) || (System.currentTimeMillis() - time >= 259200000L))
      {
        // Runs when time is -1 or at least 259200000 ms (3 × 86,400,000) have passed; within that
        // window the cached answer is not replayed.
        dispatchUpdateResult(parseUpdateInfo(body, version), version, listener);

        result = false;
      }
      else {
        result = false;
      }
    }
    else
    {
      // true only when nothing is cached; both cached branches return false whether or not they
      // dispatched.
      result = true;
    }

    return result;
  }

  static UpdateInfo parseUpdateInfo(String body, String version)
  {
    UpdateInfo updateInfo = null;
    if ((body != null) && (body.length() > 0)) {
      String[] infoString = body.split("\\|\\|\\|");
      // Fields beyond the sixth are ignored, and a non-numeric first field makes parseInt throw.
      // For example, "2|||v|||t|||u|||d|||n" gives status 2 and is stored under version.
      if ((infoString != null) && (infoString.length >= 6)) {
        updateInfo = new UpdateInfo();
        updateInfo.status = Integer.valueOf(Integer.parseInt(infoString[0]));
        updateInfo.versionNumber = infoString[1];
        updateInfo.tipInfo = infoString[2];
        updateInfo.downloadUrl = infoString[3];
        updateInfo.latestReleaseDate = infoString[4];
        updateInfo.latestReleaseNote = infoString[5];
      }
      if ((updateInfo != null) && (updateInfo.status.intValue() == 2))
        LockerSettings.getInstance().setStringValue(body, version);
    }
    return updateInfo;
  }

  static void dispatchUpdateResult(UpdateInfo updateInfo, String version, UpdateListener listener)
  {
    // Statuses other than 1, 2, 3 and 5 produce no callback; a null updateInfo produces onFailure.
    if (updateInfo != null)
      switch (updateInfo.status.intValue())
      {
      case 1:
        if (listener != null)
          listener.onLatest();
        break;
      case 2:
        if (listener != null) {
          // The stamp is written only when a listener exists, so the three-day wait in
          // checkUpdateIfNeeded counts from a delivered notice.
          LockerSettings.getInstance().setTimeValue(System.currentTimeMillis(), version);

          listener.onUpdate(updateInfo);
        }
        break;
      case 3:
        if (listener != null)
          listener.onNotice();
        break;
      case 5:
        if (listener != null)
          listener.onForceUpdate();
        break;
      }
    else if (listener != null)
      listener.onFailure();
  }
}
