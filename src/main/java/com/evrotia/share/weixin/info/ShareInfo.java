/*
 * Plain static fields shared by the whole process, so a newer share overwrites the values of an
 * older one.
 */
package com.evrotia.share.weixin.info;

/**
 * The WeChat share under way: WXEntryActivity keeps it here when it sends the page, and reads it
 * back when WeChat answers in a new WXEntryActivity.
 */
public class ShareInfo {

	/** 0 chat, 1 timeline */
	public static int shareType;

	public static String articleId;

	public static String sourceTab;

	public static String position;
}
