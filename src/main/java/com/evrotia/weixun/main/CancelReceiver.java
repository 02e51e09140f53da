/*
 * Finishes the activity it was built with on any broadcast it receives; the intent's action is not
 * checked here, so the filter it is registered with decides what closes the screen.
 */
package com.evrotia.weixun.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes its screen when "com.ejnews.cancel.otherActivity" arrives; the main screen sends it on
 * resume.
 */
public final class CancelReceiver extends BroadcastReceiver {

	final Activity activity;

	public CancelReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
