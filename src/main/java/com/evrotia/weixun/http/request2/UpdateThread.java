/*
 * Background form of UpdateChecker.checkUpdate that ends in an UpdateListener callback instead of
 * a return value. The callbacks therefore run on this worker thread, not on the main thread.
 */
package com.evrotia.weixun.http.request2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.IOException;

final class UpdateThread extends Thread {
  final UpdateChecker checker;
  private final Context context;
  private final UpdateListener listener;

  UpdateThread(UpdateChecker checker, Context context, UpdateListener listener)
  {
    this.checker = checker;
    this.context = context;
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    // Thrown on the worker thread, so the caller of checkUpdateAsync never sees it.
    if (this.context == null) {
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
        return;
      }
    }

    String json = LockerSettings.getInstance().getStringValue(version);
    if (json.length() != 0) {
      checker.updateInfo = UpdateChecker.parseUpdateInfo(json, version);
      // A stored body that no longer parses falls through to a fresh request instead of reporting
      // failure.
      if (checker.updateInfo != null) {
        UpdateChecker.dispatchUpdateResult(checker.updateInfo, version, listener);
        return;
      }
    }

    String url = "http://update.example:8888/versions/check?bn=" + 305 + "&p=" + 103 +
      "&v=" + version + "&lang=" + "zh-CN" + "&vc=" + versionCode;
    try
    {
      json = HttpUtils.post(HttpUtils.resolve(url));
    } catch (IOException e) {
      e.printStackTrace();
      if (listener != null) {
        // A network error or empty response goes straight to onFailure without parsing.
        listener.onFailure();
      }
      return;
    }

    UpdateInfo updateInfo = UpdateChecker.parseUpdateInfo(json, version);
    // Unlike the cached path, this path does not update checker.updateInfo.
    UpdateChecker.dispatchUpdateResult(updateInfo, version, listener);
  }
}
