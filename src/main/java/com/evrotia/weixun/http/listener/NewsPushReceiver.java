/*
 * Parses each push message as JSON and runs PushUtils.init only when "pidkey" equals "1" and push
 * is turned on in LockerSettings. Malformed JSON prints a stack trace and skips the log line.
 */
package com.evrotia.weixun.http.listener;

import android.content.Context;
import android.util.Log;

import com.evrotia.go.push.GOPushMessageReceiver;
import com.evrotia.weixun.http.request2.PushUtils;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsPushReceiver extends GOPushMessageReceiver{

	@Override
	protected void onMessage(Context context, String messageContent) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(messageContent);
			String category = jsonObject.optString("pidkey");
			// A missing pidkey does not equal "1", so such messages only get logged.
			if (category != null && category.equals("1")
					&& LockerSettings.getInstance().isPush()) {
				PushUtils.init(context);
			}
			Log.i("ZSR", "接收推送消息。。。。。。。。。。。");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
