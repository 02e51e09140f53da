/*
 * Forwards each telephony call-state change to a service by starting it with one fixed action,
 * using the "event" extra to tell states apart: 0 for idle, 1 for ringing, 2 for off-hook.
 */
package com.evrotia.common.phone;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 监听来电
 */
public final class CallPopupListener extends PhoneStateListener{

	/** 上下文 */
	private Context context = null;

	public CallPopupListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onCallStateChanged(final int state, final String incomingNumber) {
		switch (state) {
			case TelephonyManager.CALL_STATE_IDLE :
				final Intent intent = new Intent("com.demo.action.ACTION_POPUP_SERVICE");
				intent.putExtra("event", 0);
				context.startService(intent);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK :
				final Intent offhookintent = new Intent("com.demo.action.ACTION_POPUP_SERVICE");
				offhookintent.putExtra("event", 2);
				context.startService(offhookintent);
				break;
			// Only ringing also passes the caller's number as "num"; the other states send just
			// the event code.
			case TelephonyManager.CALL_STATE_RINGING :
				final Intent ringintent = new Intent("com.demo.action.ACTION_POPUP_SERVICE");
				ringintent.putExtra("event", 1);
				ringintent.putExtra("num", incomingNumber);
				context.startService(ringintent);
				break;
			default :
				break;
		}
	}
}
