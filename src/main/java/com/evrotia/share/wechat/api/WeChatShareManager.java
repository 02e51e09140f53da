/*
 * A single eager instance holds the application context that init sets. shareToSession and
 * shareToTimeline differ only in the type they pass: 0 for a chat, 1 for the timeline. share packs
 * every argument into extras of an intent for WXEntryActivity and starts it; the sending itself is
 * left to that activity.
 */
package com.evrotia.share.wechat.api;

import android.content.Context;
import android.content.Intent;

import com.evrotia.goscreenlock.theme.esee.wxapi.WXEntryActivity;

/**
 * Shares a web page to WeChat, to a chat or to the timeline: WXEntryActivity sends it and reports
 * the result. The Context comes from init, which runs at the app's start and again when the lock
 * screen or the main screen is created.
 */
public final class WeChatShareManager {

	private static final WeChatShareManager instance = new WeChatShareManager();

	/**
	 * Null until init runs, and share needs it to build and start the intent. It holds the
	 * application context, so a static reference keeps no activity alive.
	 */
	private Context context;

	private WeChatShareManager() {
	}

	public static void init(Context context) {
		// A repeated init only replaces the context with the application context again.
		instance.context = context.getApplicationContext();
	}

	public static WeChatShareManager getInstance() {
		return instance;
	}

	/** 分享到微信好友 */
	public void shareToSession(String text, String title, String linkUrl, String articleId, String sourceTab,
			String position) {
		share(text, title, linkUrl, 0, articleId, sourceTab, position);
	}

	/** 分享到朋友圈 */
	public void shareToTimeline(String text, String title, String linkUrl, String articleId, String sourceTab,
			String position) {
		share(text, title, linkUrl, 1, articleId, sourceTab, position);
	}

	private void share(String text, String title, String linkUrl, int type, String articleId, String sourceTab,
			String position) {
		Intent intent = new Intent(context, WXEntryActivity.class);
		// The application context is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("text", text);
		intent.putExtra("title", title);
		intent.putExtra("linkUrl", linkUrl);
		// The keys are plain strings, so whatever reads them must use them exactly as written
		// here, aritcelsId included.
		intent.putExtra("type", type);
		intent.putExtra("aritcelsId", articleId);
		intent.putExtra("sourceTab", sourceTab);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}
}
