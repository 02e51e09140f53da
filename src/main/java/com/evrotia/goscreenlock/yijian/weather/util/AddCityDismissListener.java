/*
 * Cancels the activity's running city search and resets its search state when the dialog is
 * dismissed.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.DialogInterface;

/**
 * 对话框关闭时取消城市查找
 * 
 */
final class AddCityDismissListener implements DialogInterface.OnDismissListener {

	final AddChinaCityActivity activity;

	AddCityDismissListener(AddChinaCityActivity addCityActivity) {
		activity = addCityActivity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (activity.searchTask != null) {
			activity.searchTask.cancel();
			// The reset runs only when a task existed, so a dismiss with no search in progress
			// changes nothing.
			AddChinaCityActivity.resetSearch(activity);
		}
	}
}
