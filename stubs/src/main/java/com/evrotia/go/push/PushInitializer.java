package com.evrotia.go.push;

import android.content.Context;

/**
 * Stand-in for the push service's client start-up. There is no push service to register with:
 * push messages reach the app as broadcasts to its GOPushMessageReceiver subclass (action
 * GOPushMessageReceiver.ACTION_MESSAGE, see there), so starting up has nothing to do.
 */
public final class PushInitializer {

	private PushInitializer() {
	}

	public static void init(Context context) {
	}
}
