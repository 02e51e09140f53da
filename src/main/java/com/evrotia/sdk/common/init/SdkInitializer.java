/*
 * Static entry point only, and the private constructor keeps it from being instantiated.
 */
package com.evrotia.sdk.common.init;

import android.content.Context;

import com.evrotia.share.wechat.api.WeChatShareManager;

/**
 * Sets up the share SDK helpers when the lock screen is created.
 */
public final class SdkInitializer {

	private SdkInitializer() {
	}

	/**
	 * Must run before WeChatShareManager shares anything, since this call sets that manager's
	 * context.
	 */
	public static void init(Context context) {
		WeChatShareManager.init(context);
	}
}
