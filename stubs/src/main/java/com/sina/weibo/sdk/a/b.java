package com.sina.weibo.sdk.a;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's sign-in settings: the app key, redirect address and scope the app
 * signs in with. The sign-in stand-in makes its token from the app key and the app's package.
 */
public class b {

	public final String appKey;

	public final String packageName;

	/**
	 * The redirect address and scope are dropped in this stub, unlike the Weibo SDK's sign-in
	 * settings, which carry them into the sign-in request.
	 */
	public b(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.packageName = context.getPackageName();
	}
}
