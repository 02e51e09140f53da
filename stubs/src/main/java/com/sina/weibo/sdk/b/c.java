package com.sina.weibo.sdk.b;

/**
 * Stand-in for the Weibo SDK's error: the reason a sign-in or a request failed.
 */
public class c extends RuntimeException {

	public c(String message) {
		super(message);
	}
}
