/*
 * Turns broadcast actions into messages on the engine's handler. Status broadcasts and time ticks
 * post single-bit status codes, and screen off and on post 109 and 108. Unlock, close and
 * app-unlock post 110, 111 and 112. The unlock and app-unlock messages carry the whole Intent in
 * obj, so the handler receives it intact.
 */
package com.evrotia.goscreenlock.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * PowerManager related intents(screen on|off), <br>
 * Battery changes, time change, unlock and close requests. <br>
 */
final class ScreenReceiver extends BroadcastReceiver {
	final Engine engine;
	ScreenReceiver(final Engine engine) {
		this.engine = engine;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {

		// 如果handler还没初始化好
		if (engine.handler == null) {
			return;
		}
		// Actions matched by none of the branches post nothing; both the private minute-tick
		// action and ACTION_TIME_TICK map to code 8.
		final String action = intent.getAction();
		if ("com.evrotia.goscreenlock.themepreview_notify".equals(action)) {
			engine.handler.sendEmptyMessage(2048);
		} else if ("com.evrotia.goscreenlock.misscount".equals(action)) {
			engine.handler.sendEmptyMessage(256);
		} else if ("com.evrotia.goscreenlock.unreadcount".equals(action)) {
			engine.handler.sendEmptyMessage(64);
		} else if ("com.evrotia.goscreenlock.batterystate".equals(action)) {
			engine.handler.sendEmptyMessage(512);
		} else if ("com.evrotia.goscreenlock.batterylevel".equals(action)) {
			engine.handler.sendEmptyMessage(32);
		} else if ("com.evrotia.goscreenlock.time_minute_tick".equals(action)) {
			engine.handler.sendEmptyMessage(8);
		} else if (Intent.ACTION_TIME_TICK.equals(action)) {
			engine.handler.sendEmptyMessage(8);
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			engine.handler.sendEmptyMessage(109);
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			engine.handler.sendEmptyMessage(108);
		} else if ("com.evrotia.yijian.unlock".equals(action)) {
			Message message = Message.obtain();
			message.what = 110;
			message.obj = intent;
			engine.handler.sendMessage(message);
		} else if ("com.evrotia.goscreenlock.close".equals(action)) {
			engine.handler.sendEmptyMessage(111);
		} else if ("com.evrotia.goscreenlock.appunlock".equals(action)) {
			Message message = Message.obtain();
			message.what = 112;
			message.obj = intent;
			engine.handler.sendMessage(message);
		}
	}
}
