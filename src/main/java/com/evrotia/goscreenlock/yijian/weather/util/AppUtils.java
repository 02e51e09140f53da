/*
 * Static helpers that open a URL in an external viewer, open a Play Store link and test whether a
 * package is installed, each reporting success as a boolean instead of throwing. The class also
 * holds default screen metrics and one WeatherHelper instance shared through a static field.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 应用的各种工具类
 * 
 */
public final class AppUtils {

	/**
	 * 屏幕宽度
	 */
	public static int screenWidth = 480;

	/**
	 * 屏幕高度
	 */
	public static int screenHeight = 800;

	/**
	 * 屏幕密度（1.0,1.5,2.0,...）
	 */
	public static float density = 1;

	/**
	 * 默认的边矩
	 */
	public static int defaultMargin = 25;
	
	public static WeatherHelper appSettings = new WeatherHelper();

	/**
	 * 打开Url到浏览器上
	 * @param context
	 *            AppContext对象
	 * @param url
	 *            需要打开的Url
	 * @return 操作是否成功
	 */
	public static boolean openUrl(Context context, String url) {
		boolean m_rtn = false;
		if (url != null) {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				Intent mt_intent = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK lets the activity start from a non-Activity context such as the
				// application context.
				mt_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Any failure, including no app that can handle the intent, leaves the result
				// false.
				try {
					context.startActivity(mt_intent);
					m_rtn = true;
				} catch (ActivityNotFoundException e) {

				} catch (Exception e) {

				}
			}
		}
		return m_rtn;
	}

	/**
	 * 通过Google Play打开指定的Uri
	 * @param context
	 *            Context对象
	 * @param marketUri
	 *            Google Play的Uri地址
	 * @return 操作是否成功
	 */
	public static boolean openInMarket(Context context, String marketUri) {
		boolean res = false;
		Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
		// Limiting the intent to the Play Store package makes the start fail and return false when
		// that app is absent, rather than falling back to another viewer.
		in.setPackage("com.android.vending");
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			context.startActivity(in);
			res = true;
		} catch (ActivityNotFoundException e) {
		} catch (Exception e) {
		}

		return res;
	}

	/**
	 * 检查指定名称的应用是否已经安装在本地
	 * @param context
	 *            Context对象
	 * @param appName
	 *            应用包名称
	 * @return boolean值true/已安装false/未安装
	 */
	public static boolean isPackageInstalled(Context context, String appName) {
		boolean res = false;

		if (context != null && appName != null) {
			try {
				PackageManager pm = context.getPackageManager();
				// Only whether the lookup succeeds matters; NameNotFoundException means not
				// installed, and the returned info is discarded.
				pm.getPackageInfo(appName, 1024);
				res = true;
			} catch (PackageManager.NameNotFoundException e) {
			} catch (Exception e) {
			}
		}

		return res;
	}
}
