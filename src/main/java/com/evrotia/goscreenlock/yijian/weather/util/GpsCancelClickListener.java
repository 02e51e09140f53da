/*
 * Listener for the dialog's negative button whose click does nothing; the stored handler is never
 * read.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.DialogInterface;

final class GpsCancelClickListener implements DialogInterface.OnClickListener {

	final LocateResultHandler handler;

	GpsCancelClickListener(LocateResultHandler locateResultHandler) {
		handler = locateResultHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
