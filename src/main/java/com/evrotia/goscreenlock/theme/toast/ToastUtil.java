/*
 * Sends a toast request as a broadcast. The resource text, turned into a plain String, goes in the
 * toast_text extra. A ToastView registered for the same action while attached to a window shows
 * it.
 */
package com.evrotia.goscreenlock.theme.toast;

import android.content.Context;
import android.content.Intent;

public final class ToastUtil {

	public static void showToast(Context context, int resId) {
		String message = "";
		message += context.getResources().getText(resId);
		final Intent intent = new Intent("com.evrotia.ejnews.toast");
		intent.putExtra("toast_text", message);
		context.sendBroadcast(intent);
	}
}
