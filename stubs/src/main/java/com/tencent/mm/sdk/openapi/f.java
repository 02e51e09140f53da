package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's event handler: it receives the response WeChat sends back.
 */
public interface f {

	void a(b resp);
}
