/*
 * Broadcast receiver that, on each broadcast, gets an object from n with the received context and
 * calls a on it.
 */
package com.evrotia.goscreenlock.theme.esee.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.n;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		n.a(context, null).a("");
	}
}
