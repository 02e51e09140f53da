/*
 * Worker that builds and uploads the startup statistics record. The record holds protocol 19 and
 * function id 60, followed by OS and device build fields, the identifiers cached in
 * StatisticsManager, connectivity, and a first-run flag. After the upload attempt it sets the
 * locker_data isNewUser flag to 0, so later startups report an existing user.
 */
package com.evrotia.weixun.http.request2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.DateFormat;

import com.gau.go.gostaticsdk.StatisticsUploader;
import com.gau.go.gostaticsdk.util.NetworkTypeUtil;
import com.evrotia.goscreenlock.util.DeviceUtils;

import java.util.Calendar;

final class StatisticsThread extends Thread
{
  final StatisticsManager manager;
  private final Context context;

  StatisticsThread(StatisticsManager manager, Context context)
  {
    this.manager = manager;
    this.context = context;
  }

  @Override
  public final void run()
  {
    try {
      boolean isNetworkAvailable = DeviceUtils.isNetworkConnected(this.context);
      int networkType = NetworkTypeUtil.getNetworkType();

      // Defaults to 1 when the flag was never written, so the first run on a device reports a new
      // user.
      int isNewUser = this.manager.lockerPrefs.getInt("isNewUser", 1);
      String formatDate = (String)DateFormat.format("yyyy-MM-dd kk:mm:ss", Calendar.getInstance());

      StringBuffer data = new StringBuffer();

      // isNetworkAvailable appends as "true" or "false", and a null phoneNumber appends as "null".
      data.append("19").append("||").append(60).append("||").append(this.manager.androidId).append("||").append(formatDate).append("||").append(Build.VERSION.RELEASE).append("||").append(Build.DEVICE).append("||").append(Build.MODEL).append("||").append(this.manager.countryCode).append("||").append(this.manager.uid).append("||").append(this.manager.versionCode).append("||").append(this.manager.versionName).append("||").append(1).append("||").append(this.manager.phoneNumber).append("||").append(this.manager.operatorName).append("||").append(0).append("||").append(isNetworkAvailable).append("||").append(this.manager.statId).append("||").append(networkType).append("||").append(isNewUser).append("||").append("").append("||").append("").append("||").append(this.manager.extraInfo).append("||").append(Build.CPU_ABI).append("||").append(this.manager.screenSize);

      String statData = data.toString();

      try {
        StatisticsUploader uploader = StatisticsUploader.getInstance(this.context.getApplicationContext());

        // Upload errors are swallowed here, so the flag below is still cleared even when the
        // upload threw.
        uploader.uploadStaticData(statData);
      }
      catch (Exception e) {
      }
      if (isNewUser == 1) {
        SharedPreferences.Editor editor = this.manager.lockerPrefs.edit();

        editor.putInt("isNewUser", 0);
        editor.commit();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
