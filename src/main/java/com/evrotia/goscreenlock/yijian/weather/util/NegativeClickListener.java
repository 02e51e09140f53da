/*
 * Runs the builder's negative callback, if one is set, with BUTTON_NEGATIVE and then always
 * dismisses the dialog.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
	final AlertDialogBuilder builder;

	private final CancelableDialog dialog;

	NegativeClickListener(AlertDialogBuilder builder, CancelableDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The callback is read at click time, so it runs while the dialog is still showing.
		if (builder.negativeListener != null) {
			builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		}
		dialog.dismiss();
	}
}
