package com.sina.weibo.sdk.net;

/**
 * Stand-in for the Weibo SDK's request listener: a(String) receives the answer (JSON text) of a
 * request that succeeded, a(c) the error of one that failed.
 */
public interface h {

	void a(String response);

	void a(com.sina.weibo.sdk.b.c exception);
}
