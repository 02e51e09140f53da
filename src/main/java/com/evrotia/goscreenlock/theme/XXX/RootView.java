/*
 * A FrameLayout that answers every touch event, including down, move and up, by broadcasting an
 * unlock intent. The intent carries this app's package name as theme, type 0, and null action,
 * pkgname and classname extras. It returns true, so it keeps the whole gesture.
 */
package com.evrotia.goscreenlock.theme.XXX;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class RootView extends FrameLayout {
	public static boolean enabled = false;
	public RootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Context mContext = getContext();
		final Intent mBroadcastIntent = new Intent("com.evrotia.yijian.unlock");
		mBroadcastIntent.putExtra("theme",
				mContext.getPackageName());
		mBroadcastIntent.putExtra("type",
				0);
		mBroadcastIntent.putExtra("action", (String) null);
		mBroadcastIntent.putExtra(
				"pkgname", (String) null);
		mBroadcastIntent.putExtra(
				"classname", (String) null);
		mContext.sendBroadcast(mBroadcastIntent);
		return true;
	}
}
