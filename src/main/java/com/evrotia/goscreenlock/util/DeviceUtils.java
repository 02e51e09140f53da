/*
 * Static device helpers for the lock screen. They cover a device identifier that is either read
 * from telephony or generated once and kept in preferences, and checks on network, call and SIM
 * state. Others launch the lock screen activity, set a repeating upload alarm, and look up
 * resources and bitmaps. Shared state is limited to the phone listener and TelephonyManager that
 * listenPhoneState creates once and keeps in static fields. Several helpers return a fallback
 * instead of throwing, such as null for a missing context or 0 for an unknown resource or call
 * state.
 */
package com.evrotia.goscreenlock.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evrotia.common.phone.CallPopupListener;
import com.evrotia.goscreenlock.activity.LockScreenActivity;
import com.evrotia.goscreenlock.activity.WallpaperThemeActivity;
import com.evrotia.goscreenlock.engine.EngineDisplay;
import com.evrotia.goscreenlock.engine.common.EngineUtils;
import com.evrotia.goscreenlock.keyguard.LockScreenSettings;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Random;

public final class DeviceUtils {
    /**
     * Returns the stored random_id when one exists. Otherwise it either reads the telephony device
     * id or builds a number from elapsed realtime plus a random non-negative long, stores it and
     * returns it. A stored value equal to the default passed to getString counts as missing.
     */
    public static String getDeviceId2(Context context) {
        String deviceId = null;
        if (context == null) {
            deviceId = null;
        } else {
            SharedPreferences prefs = context.getSharedPreferences("device_id",
                    Context.MODE_PRIVATE);
            deviceId = prefs.getString("random_id","0000000000000000");
            
        }
        if (deviceId == null||deviceId.equals("0000000000000000")) {
            if (ScreenLockHelper.shouldUseDefault()) {
                TelephonyManager tm = (TelephonyManager) context
                        .getApplicationContext().getSystemService(
                                Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
                Log.d("UPLOAD", "REAL IMEI = " + deviceId);
            } else {
                long uuidValue = SystemClock.elapsedRealtime();
                // 随机生成返回值
                try {
                    Random random = new Random();
                    long ll = random.nextLong();
                    // Math.abs(Long.MIN_VALUE) stays negative, so that one value is drawn again.
                    while (ll == Long.MIN_VALUE) {
                        ll = random.nextLong();
                    }
                    // 取绝对值
                    uuidValue = uuidValue + Math.abs(ll);

                    if (context != null) {
                        // 保存ID
                        SharedPreferences prefs = context.getSharedPreferences(
                                "device_id", Context.MODE_PRIVATE);
                        prefs.edit().putString("random_id",
                                String.valueOf(uuidValue)).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The generated value is returned even when saving failed or no context was given,
                // so a later call may generate a different one.
                deviceId = String.valueOf(uuidValue);
                Log.d("UPLOAD", "Virtual IMEI = " + deviceId);
               
            }
        }
        Log.d("UPLOAD", "IMEI = " + deviceId);
        return deviceId;
    }
    
    private static Object lockObject = new Object();

	private static volatile EngineUtils engineConfig = null;

	/**
	 * Decodes the file at full size (inSampleSize 1). Running out of memory yields null. Any other
	 * throwable deletes the file as unreadable and also yields null.
	 */
	public static Bitmap decodeBitmap(String imagePath) {
		Bitmap bmap = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = 1;
			bmap = BitmapFactory.decodeFile(imagePath, opt);
		} catch (OutOfMemoryError e) {
			bmap = null;
		} catch (Throwable e) {
			File file = new File(imagePath);
			if (file.exists()) {
				file.delete();
			}
			Log.i("ZSR", "图片错误，删除图片...........");
		}
		return bmap;
	}

	/**
	 * Created on the first listenPhoneState call and reused afterwards.
	 */
	private static CallPopupListener phoneStateListener = null;

	private static TelephonyManager telephonyManager = null;

	/**
	 * Reads networkType from LockScreenSettings on every call, as isKeyguardMode does, so both
	 * follow setting changes without caching.
	 */
	public static boolean isLockEnabled() {
		int networkType = LockScreenSettings.getInstance().networkType;
		return networkType != 4
				&& networkType != 0;
	}

	public static boolean isKeyguardMode() {
		int networkType = LockScreenSettings.getInstance().networkType;
		return networkType == 1
				|| networkType == 3;
	}

	public static String getAndroidId(Context context) {
		if (context != null) {
			String androidId = android.provider.Settings.Secure.getString(
					context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
			return androidId;
		}
		return null;
	}

	/**
	 * Sets an RTC_WAKEUP alarm that first fires 8 hours (28,800,000 ms) from now and then repeats
	 * every 8 hours. An equal intent with request code 0 yields the same PendingIntent, so calling
	 * this again replaces the alarm instead of adding one.
	 */
	public static void scheduleUpload(Context context) {
		if (context != null) {
			Intent intent = new Intent(
					"ejnews.intent.action.AUTO_UPLOAD");
			PendingIntent sender = PendingIntent.getBroadcast(context, 0,
					intent, 0);
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// 每8小时一次
			long time = System.currentTimeMillis() + 8 * 3600 * 1000;
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time,
					8 * 3600 * 1000, sender);
		}
	}

	/**
	 * True only when an active network exists and reports connected; a null context or missing
	 * service gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean connected = false;
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo info = manager.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					connected = true;
				}
			}

		}
		return connected;
	}

	/**
	 * Picks the wallpaper theme screen when full screen is on or the background type is 1,
	 * otherwise the standard lock screen. FLAG_ACTIVITY_NEW_TASK lets this start from a
	 * non-activity context.
	 */
	public static void launchLockScreen(Context context) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (LockScreenSettings.getInstance().getFullScreen()
				|| LockScreenSettings.getInstance().getBgType() == 1) {
			intent.setClass(context, WallpaperThemeActivity.class);
		} else {
			intent.setClass(context, LockScreenActivity.class);
		}
		context.startActivity(intent);
	}

	/**
	 * Synchronized so concurrent callers create only one listener and manager. The context from
	 * the first call is the one they keep; later contexts are ignored, but each call registers the
	 * listener for call-state events again.
	 */
	public static synchronized void listenPhoneState(Context context) {
		if (phoneStateListener == null) {
			phoneStateListener = new CallPopupListener(context);
		}
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Divides by the stored display density and adds 0.5 before truncating, which rounds to the
	 * nearest dp. Example: 100 px at density 1.5 gives 66.67 + 0.5, stored as 67.
	 */
	public static int pxToDp(int px) {
		return (int) (px / EngineDisplay.density + 0.5f);
	}

	// checks the default telephony service and the dual-SIM variants
	public static boolean isPhoneIdle(Context context) {
		// A service that is absent or lacks getCallState reports 0, which equals CALL_STATE_IDLE,
		// so a missing SIM slot never blocks an idle result.
		return getCallState(context, Context.TELEPHONY_SERVICE) == TelephonyManager.CALL_STATE_IDLE
				&& getCallState(context, "phone1") == TelephonyManager.CALL_STATE_IDLE
				&& getCallState(context, "phone2") == TelephonyManager.CALL_STATE_IDLE;
	}

	/**
	 * Calls getCallState through reflection so it works on whatever object the named service
	 * returns; any lookup or invocation failure returns 0.
	 */
	private static int getCallState(Context context, String serviceName) {
		int callState = 0;
		Object telephony = context.getSystemService(serviceName);
		if (telephony != null) {
			Class<?> c = telephony.getClass();
			Object state;
			try {
				Method getCallState;
				getCallState = c.getMethod("getCallState");
				if (getCallState == null) {
					return callState;
				}
				state = getCallState.invoke(telephony);
			} catch (Exception e) {
				return callState;
			}
			callState = (Integer) state;
		}
		return callState;
	}

	/**
	 * Builds a qualified name of the form package:type/name for getIdentifier; 0 means not found
	 * and is also returned when the lookup throws.
	 */
	public static int getResourceId(Context context, String type, String name) {
		int drawableId = 0;
		try {
			drawableId = context.getResources().getIdentifier(
					new StringBuilder(context.getPackageName()).append(":")
							.append(type).append("/").append(name).toString(),
					null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawableId;
	}

	public static boolean isPhCountry(Context context) {
		// getCountryCode falls back to the locale country, so this reflects the SIM first and the
		// device locale second.
		String countryCode = DeviceUtils.getCountryCode(context).toLowerCase();
		if ("ph".equals(countryCode)) {
			return true;
		}
		return false;
	}

	/**
	 * Prefers the SIM country in upper case. When telephony is unavailable, throws, or gives an
	 * empty value, the default locale's country is used instead. Example: a SIM reporting ph
	 * yields PH.
	 */
	public static String getCountryCode(Context context) {
		String theCountryCode = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				String sim = tm.getSimCountryIso();
				theCountryCode = sim.toUpperCase();
			}
		} catch (Throwable e) {

		}
		if (theCountryCode == null || theCountryCode.equals("")) {
			theCountryCode = Locale.getDefault().getCountry();
		}
		return theCountryCode;
	}

	/**
	 * True when at least one activity answers the theme action with CATEGORY_INFO; that query is
	 * the test for an installed theme package.
	 */
	public static boolean isThemeInstalled(Context c) {
		Intent intent = new Intent("com.evrotia.goscreenlock.theme");
		intent.addCategory(Intent.CATEGORY_INFO);
		return c.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
	}

	/**
	 * Only an available Wi-Fi network gives true; mobile, other types or no active network give
	 * false.
	 */
	public static boolean isWifiConnected(Context context) {
		boolean result = false;
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMan.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isAvailable()) {
			int netType = netInfo.getType();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				result = true;
			} else if (netType == ConnectivityManager.TYPE_MOBILE) {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Matches the start of the subscriber IMSI against four prefixes and returns a fixed carrier
	 * label for each. No IMSI gives an empty string and an unmatched prefix gives null, so callers
	 * see two different "unknown" values.
	 */
	public static String getOperatorName(Context ctx) {
		TelephonyManager manager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = manager.getSubscriberId();

		if (imsi == null) {
			return "";
		} else if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
			return "中国移动";
		} else if (imsi.startsWith("46001")) {
			return "中国联通";
		} else if (imsi.startsWith("46003")) {
			return "中国电信";
		}
		return null;
	}
}
