package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's send-message request: transaction id {@link #a}, message
 * {@link #b} and scene {@link #c_3} (0 chat, 1 timeline).
 */
public class j {

	/** Transaction id. */
	public String a;

	/** Message to send. */
	public WXMediaMessage b;

	/** Scene: 0 chat, 1 timeline. */
	public int c_3;
}
