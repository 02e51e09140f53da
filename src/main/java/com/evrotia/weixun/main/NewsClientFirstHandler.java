/*
 * On message 200, which WallpaperLoadThread posts to the first activity's handler, opens
 * WeixunMainActivity, finishes the first screen and plays a fade transition.
 */
package com.evrotia.weixun.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evrotia.goscreenlock.theme.esee.R;

final class NewsClientFirstHandler extends Handler {

	final NewsClientFirstActivity activity;

	NewsClientFirstHandler(NewsClientFirstActivity c) {
		activity = c;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200: {
			Intent intent = new Intent(activity.getBaseContext(),
					WeixunMainActivity.class);
			// When this intent reaches an existing WeixunMainActivity through onNewIntent, typeId
			// 111111 makes it report a run and reset the layout to its list.
			intent.putExtra("typeId", 111111);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.activity_fade_in,
					R.anim.fade_out);
			break;
		}

		}
	}

}
