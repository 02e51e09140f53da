package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's response. {@link #a} is the error code: 0 sent, -2 cancelled,
 * -4 denied, anything else unknown. A response reaches the app as an intent (to its WeChat entry
 * activity) holding the extra below; see e.a(Intent, f).
 */
public class b {

	/** Int extra: the error code of the response. */
	public static final String EXTRA_ERR_CODE = "com.tencent.mm.sdk.openapi.resp.errCode";

	/** Error code. */
	public int a;
}
