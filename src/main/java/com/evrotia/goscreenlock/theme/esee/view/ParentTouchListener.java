/*
 * On every touch, stops the parent from intercepting the gesture so the touched view keeps
 * receiving it. It returns false, so the view still handles the event itself.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.view.MotionEvent;
import android.view.View;

final class ParentTouchListener implements View.OnTouchListener {
	final NewsCommentView view;

	ParentTouchListener(NewsCommentView view) {
		this.view = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		v.getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}
}
