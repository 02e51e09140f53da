/*
 * Runs the builder's single-button callback, if one is set, and then always dismisses the dialog.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.DialogInterface;
import android.view.View;

final class SingleButtonClickListener implements View.OnClickListener {
	final AlertDialogBuilder builder;

	private final CancelableDialog dialog;

	SingleButtonClickListener(AlertDialogBuilder builder, CancelableDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (builder.singleButtonListener != null) {
			// It passes BUTTON_POSITIVE, so a receiver sees the same which value as for a
			// positive-button click.
			builder.singleButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
		dialog.dismiss();
	}
}
