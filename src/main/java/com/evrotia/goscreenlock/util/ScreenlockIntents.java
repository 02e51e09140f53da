/*
 * Every public method builds one intent and passes it to start. None of them tells the caller
 * whether an activity opened.
 */
package com.evrotia.goscreenlock.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the built-in apps the lock screen can launch after an unlock. The context may be the
 * application context, so every activity is started in a new task; a missing app is only logged.
 */
public final class ScreenlockIntents {

	public static void openPhone(Context context) {
		// ACTION_DIAL opens the dialer without placing a call.
		start(context, new Intent(Intent.ACTION_DIAL));
	}

	public static void openSms(Context context) {
		// makeMainSelectorActivity targets the main activity of any app in the given category
		// rather than one named app.
		start(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
				Intent.CATEGORY_APP_MESSAGING));
	}

	/**
	 * @param url the page to open, or null to open the browser alone.
	 */
	public static void openBrowser(Context context, String url) {
		if (url != null) {
			// Uri.parse does not check the address. A url that no app can view ends in the logged
			// exception.
			start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			start(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
					Intent.CATEGORY_APP_BROWSER));
		}
	}

	public static void openPicture(Context context) {
		start(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
				Intent.CATEGORY_APP_GALLERY));
	}

	private static void start(Context context, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
