package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's media message: the web page it carries, with its title,
 * description and thumbnail (PNG bytes).
 */
public class WXMediaMessage {

	/** The web page the message carries. */
	public final WXWebpageObject mediaObject;

	public String title;

	public String description;

	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
