package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's API factory: it makes an API object (see {@link e}) for the
 * given app id.
 */
public final class n {

	private n() {
	}

	public static e a(Context context, String appId) {
		return new e(context, appId);
	}
}
