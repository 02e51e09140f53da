package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.zip.CRC32;

/**
 * Stand-in for the Weibo SDK's single-sign-on handler. Signing in completes at once, on the
 * caller's thread: the listener receives a token made from the sign-in settings it was given.
 * The user id is a number derived from the app key and the app's package (the same on every
 * sign-in), the token text is "appKey.uid.issueTime", and it expires 30 days later.
 * Nothing is started, so an activity result handed back has nothing to finish.
 */
public class a {

	static final long EXPIRES_IN_SECONDS = 30L * 24 * 60 * 60;

	private final com.sina.weibo.sdk.a.b authInfo;

	public a(Activity activity, com.sina.weibo.sdk.a.b authInfo) {
		this.authInfo = authInfo;
	}

	public void a(com.sina.weibo.sdk.a.d listener) {
		CRC32 crc = new CRC32();
		crc.update((authInfo.appKey + "/" + authInfo.packageName).getBytes());
		String uid = String.valueOf(crc.getValue());
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", authInfo.appKey + "." + uid + "." + System.currentTimeMillis());
		values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
		listener.a(values);
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}
}
