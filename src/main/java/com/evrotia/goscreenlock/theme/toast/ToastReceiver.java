/*
 * Holds one toast view and passes it the text of each broadcast this receiver gets.
 */
package com.evrotia.goscreenlock.theme.toast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the text of a toast request (ToastUtil's broadcast, extra "toast_text") in the toast view.
 */
final class ToastReceiver extends BroadcastReceiver {
	final ToastView toastView;

	ToastReceiver(ToastView toastView) {
		this.toastView = toastView;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A broadcast without the extra passes null to show.
		toastView.show(intent.getStringExtra("toast_text"));
	}
}
