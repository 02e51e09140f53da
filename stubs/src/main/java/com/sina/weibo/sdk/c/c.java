package com.sina.weibo.sdk.c;

import com.sina.weibo.sdk.a.a_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK's status API. Posting a status sends nothing: with a valid token it
 * keeps the text (and image address) in {@link #lastText} and {@link #lastImageUrl} and answers,
 * on the caller's thread, the new status {"id", "text", "original_pic"} as JSON text; with no
 * valid token it answers an error and keeps nothing.
 */
public class c {

	/** Text of the last status posted. */
	public static volatile String lastText;

	/** Image address of the last status posted; null when it had none. */
	public static volatile String lastImageUrl;

	private static long lastId;

	private final a_2 token;

	public c(a_2 token) {
		this.token = token;
	}

	public void a(String text, String lat, String lon, com.sina.weibo.sdk.net.h listener) {
		post(text, null, listener);
	}

	public void a(String text, String imageUrl, String picId, String lat, String lon,
			com.sina.weibo.sdk.net.h listener) {
		post(text, imageUrl, listener);
	}

	private void post(String text, String imageUrl, com.sina.weibo.sdk.net.h listener) {
		if (token == null || !token.a()) {
			listener.a(new com.sina.weibo.sdk.b.c("invalid access token"));
			return;
		}
		long id;
		synchronized (c.class) {
			lastText = text;
			lastImageUrl = imageUrl;
			id = ++lastId;
		}
		String json;
		try {
			JSONObject status = new JSONObject().put("id", id).put("text", text);
			if (imageUrl != null) {
				status.put("original_pic", imageUrl);
			}
			json = status.toString();
		} catch (JSONException e) {
			listener.a(new com.sina.weibo.sdk.b.c(e.getMessage()));
			return;
		}
		listener.a(json);
	}
}
