/*
 * Main-thread handler for WeixunMainActivity: a message with what 6000 makes the layout reload its
 * settings, and every other code is ignored.
 */
package com.evrotia.weixun.main;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
	final WeixunMainActivity activity;

	MainHandler(WeixunMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 6000:
			activity.layout.refreshSettings();
		}
	}
}
