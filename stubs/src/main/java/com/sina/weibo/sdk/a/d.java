package com.sina.weibo.sdk.a;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's sign-in listener. a(Bundle) receives the token values (keys
 * "uid", "access_token", "expires_in"; see a_2.a(Bundle)), a() a cancelled sign-in, and
 * a(c) an error.
 */
public interface d {

	void a(Bundle values);

	void a();

	void a(com.sina.weibo.sdk.b.c exception);
}
