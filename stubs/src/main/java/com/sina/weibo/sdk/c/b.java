package com.sina.weibo.sdk.c;

import com.sina.weibo.sdk.a.a_2;

/**
 * Stand-in for the Weibo SDK's sign-out API: revoking the token answers success,
 * {"result":"true"}, on the caller's thread. The app clears its stored token itself.
 */
public class b {

	public b(a_2 token) {
	}

	public void a(com.sina.weibo.sdk.net.h listener) {
		listener.a("{\"result\":\"true\"}");
	}
}
