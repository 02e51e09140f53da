/*
 * Delivers a fetched special to NewsSpecialListActivity: on message 3004, a non-null SpecialInfo
 * replaces the activity's specialInfo and is bound to its waterfall, and any other message is
 * ignored.
 */
package com.evrotia.weixun.main;

import android.os.Handler;
import android.os.Message;

import com.evrotia.weixun.bean.special.SpecialInfo;

final class SpecialListHandler extends Handler {

	final NewsSpecialListActivity activity;

	SpecialListHandler(NewsSpecialListActivity c) {
		activity = c;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3004:
			SpecialInfo spi = (SpecialInfo) msg.obj;
			if (spi != null) {
				activity.specialInfo = spi;
				activity.waterfallView.bindSpecialInfo(spi);
			}
			break;
		default:
			break;
		}
	}

}
