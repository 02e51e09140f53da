package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's API object. No WeChat app is reached: it reports WeChat as
 * installed, and registering an app id or sending a request only keeps what it was given, in
 * {@link #registeredAppId} and {@link #lastSent} (shared by all API objects).
 * An intent handed to {@link #a(Intent, f)} that holds the int extra {@link b#EXTRA_ERR_CODE} is
 * a response: the handler receives it at once. Intents without that extra are not responses and
 * are left alone.
 */
public class e {

	/** App id given to the last registration. */
	public static volatile String registeredAppId;

	/** The last request sent. */
	public static volatile j lastSent;

	public e(Context context, String appId) {
	}

	/**
	 * Always answers true here, whereas the WeChat SDK's registration answers false when it cannot
	 * register the app.
	 */
	public boolean a(String appId) {
		registeredAppId = appId;
		return true;
	}

	public boolean a() {
		return true;
	}

	public boolean a(Intent intent, f handler) {
		if (intent == null || !intent.hasExtra(b.EXTRA_ERR_CODE)) {
			return false;
		}
		b resp = new b();
		resp.a = intent.getIntExtra(b.EXTRA_ERR_CODE, 0);
		handler.a(resp);
		return true;
	}

	public boolean a(j request) {
		lastSent = request;
		return true;
	}
}
