package com.sina.weibo.sdk.c.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK's user model: reads a user profile (JSON text) and keeps its
 * "screen_name" in {@link #c}. Text that is not a JSON object gives null.
 */
public class a {

	/** Screen name. */
	public String c;

	public static a a(String json) {
		try {
			JSONObject object = new JSONObject(json);
			a user = new a();
			user.c = object.optString("screen_name", null);
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
