/*
 * A dialog in the app's dialog style that cancels itself on any touch event reaching its
 * onTouchEvent, until it has been stopped.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.evrotia.goscreenlock.theme.esee.R;

/**
 * 对话框Dialog
 * 
 */
public final class CancelableDialog extends Dialog {
	private boolean stopped = false;

	protected CancelableDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!stopped) {
			this.cancel();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public final void onStop() {
		// Set before the super call so that touches arriving after stop no longer call cancel.
		stopped = true;
		super.onStop();
	}
}
