/*
 * Runs the builder's positive callback, if one is set, with BUTTON_POSITIVE and then always
 * dismisses the dialog.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
	final AlertDialogBuilder builder;

	private final CancelableDialog dialog;

	PositiveClickListener(AlertDialogBuilder builder, CancelableDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The callback is read at click time, so it runs while the dialog is still showing.
		if (builder.positiveListener != null) {
			builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
		dialog.dismiss();
	}
}
