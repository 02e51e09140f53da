package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK's access token: the user id, the token text and the time it
 * expires (milliseconds since the epoch). It is valid while the token text is not empty and the
 * expiry lies ahead.
 */
public class a_2 {

	private String uid = "";

	private String token = "";

	private long expiresAt;

	public a_2() {
	}

	/**
	 * Reads a sign-in result: String values "uid", "access_token" and "expires_in" (seconds from
	 * now, as text).
	 */
	public static a_2 a(Bundle values) {
		a_2 token = new a_2();
		token.a(values.getString("uid"));
		token.b(values.getString("access_token"));
		String expiresIn = values.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn)) {
			try {
				token.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
			} catch (NumberFormatException e) {
				token.a(0L);
			}
		}
		return token;
	}

	public boolean a() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresAt;
	}

	public String b() {
		return uid;
	}

	public String c() {
		return token;
	}

	public long d() {
		return expiresAt;
	}

	public void a(String uid) {
		this.uid = uid;
	}

	public void b(String token) {
		this.token = token;
	}

	public void a(long expiresAt) {
		this.expiresAt = expiresAt;
	}
}
