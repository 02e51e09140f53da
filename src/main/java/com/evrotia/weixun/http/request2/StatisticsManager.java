/*
 * Collects usage statistics and sends them as "||"-separated text records through the statistics
 * SDK. One lazily built instance reads device and app identifiers once and keeps them in fields.
 * Each report method picks a record kind and hands its arguments to a new worker thread
 * (RequestThread, WeatherRequestThread, WeatherQueryThread or StatisticsThread). The report
 * methods therefore return at once and never surface upload failures. The static build methods
 * format the three record kinds from arguments plus the cached fields, and getNetworkType supplies
 * a numeric connection code.
 */
package com.evrotia.weixun.http.request2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;

import com.gau.go.gostaticsdk.StatisticsUploader;
import com.evrotia.goscreenlock.defaulttheme.weather.model.DailyForecast;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.goscreenlock.util.UidReader;
import com.evrotia.goscreenlock.yijian.weather.util.WeatherStore;
import com.evrotia.weixun.bean.WallpaperBean;
import com.evrotia.weixun.bean.WallpaperItem;
import com.evrotia.weixun.http.request.RequestThread;
import com.evrotia.weixun.http.request.WeatherQueryThread;
import com.evrotia.weixun.http.request.WeatherRequestThread;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.NewsApi;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.util.Calendar;

public class StatisticsManager
{
  /**
   * volatile is required for the double-checked locking in getInstance, so another thread never
   * sees a partly constructed instance.
   */
  private static volatile StatisticsManager instance = null;

  /**
   * Shared with StatisticsThread, which reads and clears its isNewUser flag.
   */
  SharedPreferences lockerPrefs = null;
  private SharedPreferences infoFlowPrefs = null;

  /**
   * Separator placed between height and width in screenSize.
   */
  String wildcard = "*";
  String androidId = "";
  int versionCode = 0;
  String versionName = "";
  String countryCode = "";
  String uid = "";
  String statId = "";
  String phoneNumber = "";
  String operatorName = "";
  String extraInfo = "";
  String screenSize = "";
  String deviceId2 = "";
  public String currentDate = "";
  /**
   * Set by reportRun to the current time in milliseconds.
   */
  private long runStartTime;
  private Context context;

  /**
   * Reads every identifier once; later reports reuse these fields, so a value that changes
   * afterwards keeps its first reading until the process restarts.
   */
  private StatisticsManager(Context context)
  {
    // Only the application context is kept, so the long-lived singleton does not hold on to an
    // Activity.
    this.context = context.getApplicationContext();
    this.lockerPrefs = context.getSharedPreferences("locker_data", Context.MODE_PRIVATE);
    this.infoFlowPrefs = context.getSharedPreferences("info_flow", Context.MODE_PRIVATE);
    try
    {
      PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);

      // If the package lookup throws, versionCode stays 0 and versionName stays "".
      this.versionCode = pi.versionCode;
      this.versionName = pi.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    this.androidId = DeviceUtils.getAndroidId(context);
    this.countryCode = DeviceUtils.getCountryCode(context);
    this.uid = UidReader.readUid(context);
    try {
      // If the statistics SDK throws, statId falls back to "" instead of failing construction.
      this.statId = StatisticsUploader.getStatisticsId(context);
    }
    catch (Exception e) {
      this.statId = "";
    }
    TelephonyManager tManager = (TelephonyManager)context.getSystemService("phone");

    // May be null; StringBuffer appends a null String as the text "null", so records would then
    // carry "null" here.
    this.phoneNumber = tManager.getLine1Number();
    this.operatorName = DeviceUtils.getOperatorName(context);

    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    // For example, a 1920-high, 1080-wide display gives "1920*1080".
    this.screenSize = (dm.heightPixels + this.wildcard + dm.widthPixels);
    this.deviceId2 = DeviceUtils.getDeviceId2(context);
  }

  /**
   * The context matters only on the first call; later calls return the existing instance and
   * ignore it.
   */
  public static StatisticsManager getInstance(Context context) {
    if (instance == null) {
      synchronized (StatisticsManager.class) {
        if (instance == null) {
          instance = new StatisticsManager(context);
        }
      }
    }
    return instance;
  }

  public static String getGoId(Context context)
  {
    // Unlike the constructor, this call does not catch exceptions from the SDK.
    return StatisticsUploader.getStatisticsId(context);
  }

  public final void uploadStaticData(String data)
  {
    StatisticsUploader.getInstance(this.context).uploadStaticData(data);
  }

  public final void reportStartup(Context context)
  {
    // The startup record is built and uploaded on StatisticsThread, not on the caller's thread.
    new StatisticsThread(this, context).start();
  }

  public final void reportMsgNum(Context context, String tm, String titiles, String id, String url) {
    // Arguments shift against sendWeatherStat's parameters: tm fills city, titiles fills aid, id
    // fills url and url fills ch. The other weather reports below use the same mapping.
    sendWeatherStat(context, tm, "msgnum", titiles, id, url);
  }

  public final void reportPush(Context context, String tm, String titiles, String id, String url) {
    sendWeatherStat(context, tm, "push", titiles, id, url);
  }

  public final void reportShow(Context context, String tm, String titiles, String id, String url) {
    sendWeatherStat(context, tm, "show", titiles, id, url);
  }

  public final void reportEnter(Context context, String tm, String titiles, String id, String url) {
    sendWeatherStat(context, tm, "enter", titiles, id, url);
  }

  public final void reportCancel(Context context, String tm, String titiles, String id, String url) {
    sendWeatherStat(context, tm, "cancel", titiles, id, url);
  }

  public final void reportClick(Context context, String tm, String titiles, String id, String url) {
    sendWeatherStat(context, tm, "click", titiles, id, url);
  }

  public final void reportRun(Context context, String tm) {
    // The start time is taken before the thread starts. tm goes into the channName slot, and the
    // tm slot is empty.
    this.runStartTime = System.currentTimeMillis();
    sendStat(context, "", "run", tm, "", "", "", "");
  }

  public final void reportH000(Context context, String tm, String titiles, String id, String channel, String compayTest, String orderNum)
  {
    sendStat(context, tm, "h000", titiles, id, channel, compayTest, orderNum);
  }

  public final void reportC000(Context context, String tm, String titiles, String id, String channName, String orderNum)
  {
    sendStat(context, tm, "c000", titiles, id, channName, "", orderNum);
  }

  public final void reportClickFresh(Context context, String tm, String channName)
  {
    // As in the other short reports, tm goes into the channName slot and channName into entrance.
    sendStat(context, "", "click_fresh", tm, channName, "", "", "");
  }

  public final void reportPdFresh(Context context, String tm, String channName)
  {
    sendStat(context, "", "pd_fresh", tm, channName, "", "", "");
  }

  public final void reportBottomLoad(Context context, String tm, String channName)
  {
    sendStat(context, "", "bottom_load", tm, channName, "", "", "");
  }

  public final void reportFastEnter(Context context, String tm, String channName, String entrance)
  {
    // Here every argument keeps its own slot: tm, channName and entrance fill the matching
    // parameters.
    sendStat(context, tm, "fast_ent", channName, entrance, "", "", "");
  }

  public final void reportShare(Context context, String tm, String channName, String entrance, String id, String compayTest)
  {
    sendStat(context, tm, "share", channName, entrance, id, compayTest, "");
  }

  public final void reportRecover(Context context, String tm)
  {
    sendStat(context, "", "recover", tm, "", "", "", "");
  }

  public final void reportCancelDetail(Context context, String tm, String channName, String entrance, String id, String compayTest)
  {
    // compayTest is passed in the actCode slot, while the compayTest slot is left empty.
    sendStat(context, tm, "cancel", channName, entrance, id, "", compayTest);
  }

  public final void reportShake(Context context, String tm, String channName)
  {
    sendStat(context, "", "shake", tm, channName, "", "", "");
  }

  /**
   * Sends three setting records, each on its own WeatherQueryThread. Type 1 carries isPush and
   * type 3 carries isUseLock, each as "1" or "0". Type 2 carries the chosen wallpapers.
   * LockerSettings is re-initialised before each block.
   */
  public final void reportSettings(Context context) {
    if (context != null) {
      LockerSettings.init(context);
      sendSettingStat(context, "1", LockerSettings.getInstance().isPush() ? "1" : "0");
    }
    if (context != null) {
      LockerSettings.init(context);
      sendSettingStat(context, "3", LockerSettings.getInstance().isUseLock() ? "1" : "0");
    }
    if (context != null)
    {
      String ids = "";
      LockerSettings.init(context);
      // Local wallpapers are reported as 1-based positions in R.array.wallpaper_array. Selecting
      // "b,c" against an array of a, b, c gives "2,3", and names not in the array are skipped.
      String[] wallpapers = LockerSettings.getInstance().getSelectWallpapers().split(",");
      String[] wallpaperNames = context.getResources().getStringArray(R.array.wallpaper_array);
      for (int i = 0; i < wallpapers.length; i++) {
        for (int j = 0; j < wallpaperNames.length; j++) {
          if (wallpapers[i].equals(wallpaperNames[j])) {
            if (ids.equals(""))
              ids = String.valueOf(j + 1);
            else {
              ids = ids + "," + (j + 1);
            }
          }
        }
      }
      String netWallpapers = LockerSettings.getInstance().getSelectNetWallpapers();
      if (netWallpapers.length() != 0) {
        // Network wallpaper names are swapped for URLs from the stored net-wallpaper list. Names
        // without a match stay as names, and if the list does not parse, all of them stay.
        WallpaperBean bean = NewsApi.parseWallpapers(ArticleRequestManager.getInstance().readNetWallpaper());
        String[] netWallpapersList = netWallpapers.split(",");
        if (bean != null) {
          for (int i = 0; i < bean.wallpapers.size(); i++) {
            for (String name : netWallpapersList) {
              if (name.equals(((WallpaperItem)bean.wallpapers.get(i)).name)) {
                netWallpapers = netWallpapers.replaceAll(name, ((WallpaperItem)bean.wallpapers.get(i)).url);
              }
            }
          }
        }
        // Appended even when ids is empty, so selecting only network wallpapers gives a value
        // starting with a comma, such as ",u1".
        ids = ids + "," + netWallpapers;
      }
      sendSettingStat(context, "2", ids);
    }
  }

  /**
   * Each call starts a new RequestThread; nothing queues or limits them.
   */
  private void sendStat(Context context, String tm, String value, String channName, String entrance, String id, String compayTest, String actCode)
  {
    RequestThread rThread = new RequestThread(this, context, tm, value, channName, entrance, id, compayTest, actCode);
    rThread.start();
  }

  private void sendWeatherStat(Context context, String city, String type, String aid, String url, String ch)
  {
    // The saved forecast, possibly null, is read on the calling thread and handed to the worker.
    DailyForecast weather = WeatherStore.getSavedWeather(context);
    WeatherRequestThread wrThread = new WeatherRequestThread(this, context, weather, city, type, aid, url, ch);
    wrThread.start();
  }

  private void sendSettingStat(Context context, String type, String value)
  {
    DailyForecast weather = WeatherStore.getSavedWeather(context);
    WeatherQueryThread wThread = new WeatherQueryThread(this, weather, type, value, context);
    wThread.start();
  }

  // builds a record of statistics protocol 41 (function id 156)
  public static String buildWeatherStatData(StatisticsManager manager, String city, String type, int weatherCode, int netType, String aid, String url, String ch, String extra)
  {
    // Fields carry no names, so their position alone gives them meaning; reordering or inserting a
    // field changes the record format. Null arguments appear as "null".
    String formatDate = (String)DateFormat.format("yyyy-MM-dd kk:mm:ss", Calendar.getInstance());
    StringBuffer data = new StringBuffer();
    data.append("41||").append(manager.androidId).append("||").append(formatDate).append("||156||").append(city).append("||").append(type).append("||").append(weatherCode).append("||").append(manager.countryCode).append("||").append(manager.uid).append("||").append(manager.versionCode).append("||").append(manager.versionName).append("||").append(netType).append("||").append(aid).append("||").append(url).append("||").append(manager.deviceId2).append("||").append(manager.statId).append("||").append(ch).append("||").append(extra);
    return data.toString();
  }

  // builds a record of statistics protocol 20 (function id 154)
  public static String buildStatData(StatisticsManager manager, String tm, String value, String channName, int netType, String entrance, String id, String compayTest, String actCode)
  {
    // Same layout as the weather record: tm, value and channName follow the function id, and
    // compayTest and actCode come last.
    String formatDate = (String)DateFormat.format("yyyy-MM-dd kk:mm:ss", Calendar.getInstance());
    StringBuffer data = new StringBuffer();
    data.append("20||").append(manager.androidId).append("||").append(formatDate).append("||154||").append(tm).append("||").append(value).append("||").append(channName).append("||").append(manager.countryCode).append("||").append(manager.uid).append("||").append(manager.versionCode).append("||").append(manager.versionName).append("||").append(netType).append("||").append(entrance).append("||").append(id).append("||").append(manager.deviceId2).append("||").append(manager.statId).append("||").append(compayTest).append("||").append(actCode);
    return data.toString();
  }

  // builds a record of statistics protocol 24 (function id 155)
  public static String buildSettingStatData(StatisticsManager manager, String city, String type, String value)
  {
    // Unlike the other two records, the date precedes androidId and the function id follows the
    // version fields, giving
    // "24||date||androidId||statId||country||uid||vc||vn||155||city||type||value".
    String formatDate = (String)DateFormat.format("yyyy-MM-dd kk:mm:ss", Calendar.getInstance());
    StringBuffer data = new StringBuffer();
    data.append("24||").append(formatDate).append("||").append(manager.androidId).append("||").append(manager.statId).append("||").append(manager.countryCode).append("||").append(manager.uid).append("||").append(manager.versionCode).append("||").append(manager.versionName).append("||155||").append(city).append("||").append(type).append("||").append(value);
    return data.toString();
  }

  /**
   * Returns 0 when there is no usable network or the connection type is neither 0 nor 1, and 4 for
   * type 1. For type 0 it returns 2 when the telephony network code is 3, 5, 6, 8, 9, 10 or 12 to
   * 15, and 1 for any other code.
   */
  public static int getNetworkType(Context context)
  {
    ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService("connectivity");

    int netType = 0;

    NetworkInfo info = connectivity.getActiveNetworkInfo();

    if ((info != null) && (info.isAvailable())) {
      int nType = info.getType();
      if (nType == 0) {
        String strSubTypeName = info.getExtraInfo();
        // When type 0 has null extra info, the subtype is never read and the result stays 0.
        if ((strSubTypeName != null) && (strSubTypeName.toLowerCase() != null))
        {
          TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");

          boolean wcdma = false;
          switch (tm.getNetworkType())
          {
          case 3:
            wcdma = true;
            break;
          case 5:
            wcdma = true;
            break;
          case 6:
            wcdma = true;
            break;
          case 8:
            wcdma = true;
            break;
          case 9:
            wcdma = true;
            break;
          case 10:
            wcdma = true;
            break;
          case 12:
            wcdma = true;
            break;
          case 13:
            wcdma = true;
            break;
          case 14:
            wcdma = true;
            break;
          case 15:
            wcdma = true;
            break;
          case 1:
          case 2:
          case 4:
          case 7:
          case 11:
          default:
            wcdma = false;
          }

          if (wcdma)
            netType = 2;
          else {
            netType = 1;
          }
        }
      }
      else if (nType == 1) {
        netType = 4;
      } else {
        netType = 0;
      }
    }
    return netType;
  }
}
