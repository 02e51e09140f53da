package com.evrotia.go.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push service's message receiver. A push message is handed to the app as a
 * broadcast with action {@link #ACTION_MESSAGE} whose String extra {@link #EXTRA_MESSAGE} holds
 * the message text (JSON); the receiver passes that text to {@link #onMessage}. Broadcasts with
 * another action or without the extra are ignored.
 */
public abstract class GOPushMessageReceiver extends BroadcastReceiver {

	/** Action of a push-message broadcast. */
	public static final String ACTION_MESSAGE = "com.evrotia.go.push.action.MESSAGE";

	/** String extra holding the message text. */
	public static final String EXTRA_MESSAGE = "message";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !ACTION_MESSAGE.equals(intent.getAction())) {
			return;
		}
		String message = intent.getStringExtra(EXTRA_MESSAGE);
		if (message != null) {
			onMessage(context, message);
		}
	}

	protected abstract void onMessage(Context context, String messageContent);
}
