/*
 * Runs the builder's neutral callback, if one is set, with BUTTON_NEUTRAL and then always
 * dismisses the dialog.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.DialogInterface;
import android.view.View;

final class NeutralClickListener implements View.OnClickListener {
	final AlertDialogBuilder builder;

	private final CancelableDialog dialog;

	NeutralClickListener(AlertDialogBuilder builder, CancelableDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The callback is read at click time, so it runs while the dialog is still showing.
		if (builder.neutralListener != null) {
			builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
		}

		dialog.dismiss();
	}
}
