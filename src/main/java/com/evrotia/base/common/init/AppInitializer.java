/*
 * Static entry point that initialises WeChatShareManager with the given context; the class cannot
 * be instantiated.
 */
package com.evrotia.base.common.init;

import android.content.Context;

import com.evrotia.share.wechat.api.WeChatShareManager;

/**
 * Sets up the app's helpers at the app's start and when the main screen is created.
 */
public final class AppInitializer {

	private AppInitializer() {
	}

	public static void init(Context context) {
		WeChatShareManager.init(context);
	}
}
