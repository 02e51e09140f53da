package com.sina.weibo.sdk.c;

import com.sina.weibo.sdk.a.a_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK's user API. Asking for a user answers, on the caller's thread, the
 * profile {"id": uid, "idstr": "uid", "screen_name": "user" + the token's uid} as JSON text, which
 * com.sina.weibo.sdk.c.a.a reads; with no valid token it answers an error.
 */
public class d {

	private final a_2 token;

	public d(a_2 token) {
		this.token = token;
	}

	public void a(long uid, com.sina.weibo.sdk.net.h listener) {
		if (token == null || !token.a()) {
			listener.a(new com.sina.weibo.sdk.b.c("invalid access token"));
			return;
		}
		String json;
		try {
			json = new JSONObject()
					.put("id", uid)
					.put("idstr", String.valueOf(uid))
					.put("screen_name", "user" + token.b())
					.toString();
		} catch (JSONException e) {
			listener.a(new com.sina.weibo.sdk.b.c(e.getMessage()));
			return;
		}
		listener.a(json);
	}
}
