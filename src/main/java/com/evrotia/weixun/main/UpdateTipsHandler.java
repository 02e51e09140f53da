/*
 * Handles update-check results for WeixunMainActivity on the main thread. Message 0, posted by
 * onUpdate with an UpdateInfo, opens NormalUpdateTipsActivity and passes the info's status and its
 * text fields as extras. Message 2, posted by UpdateCheckThread, calls checkUpdateIfNeeded with
 * the activity as both context and listener.
 */
package com.evrotia.weixun.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evrotia.weixun.http.request2.UpdateInfo;
import com.evrotia.weixun.settings.NormalUpdateTipsActivity;

final class UpdateTipsHandler extends Handler {
	final WeixunMainActivity activity;

	UpdateTipsHandler(WeixunMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			UpdateInfo updateInfo = (UpdateInfo) msg.obj;
			int action = updateInfo.status;
			String tipInfo = updateInfo.tipInfo;
			String downloadUrl = updateInfo.downloadUrl;
			String versionNumber = updateInfo.versionNumber;
			String latestReleaseDate = updateInfo.latestReleaseDate;
			String latestReleaseNote = updateInfo.latestReleaseNote;
			Intent tipIntent = new Intent(activity,
					NormalUpdateTipsActivity.class);
			tipIntent.putExtra("action", action);
			tipIntent.putExtra("tipInfo", tipInfo);
			tipIntent.putExtra("downloadUrl", downloadUrl);
			tipIntent.putExtra("versionNumber", versionNumber);
			tipIntent.putExtra("latestReleaseDate", latestReleaseDate);
			tipIntent.putExtra("latestReleaseNote", latestReleaseNote);
			activity.startActivity(tipIntent);
			break;
		// Only the message code is used here; the arg1 set by UpdateCheckThread is not read.
		case 2: {
			activity.updateChecker.checkUpdateIfNeeded(activity, activity);
			break;
		}

		default:
			break;
		}
	}
}
