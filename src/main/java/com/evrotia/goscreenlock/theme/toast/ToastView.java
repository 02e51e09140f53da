/*
 * Shows short messages near the bottom of its frame. While attached, it listens for the toast
 * broadcast. show sets the text and fades the layout in from half to full opacity over 500 ms.
 * Unless a fade cycle is already running, it also posts a HideToastTask 1.5 s later. That task
 * starts fadeOut, and ToastAnimationListener then hides the layout or shows it again. The
 * animating flag, shared with that listener, keeps only one hide pending at a time.
 */
package com.evrotia.goscreenlock.theme.toast;

import android.content.Context;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.ActivityLauncher;
import com.evrotia.goscreenlock.util.DisplayUtils;

public final class ToastView extends FrameLayout {

	RelativeLayout toastLayout;
	TextView toastText;
	boolean animating = false;
	AlphaAnimation fadeIn;
	AlphaAnimation fadeOut;
	private final ToastReceiver receiver = new ToastReceiver(this);

	public ToastView(Context context) {
		super(context);
		DisplayUtils.initDensity(context);
		LayoutInflater.from(context).inflate(R.layout.custom_toast, this, true);
		toastLayout = (RelativeLayout)findViewById(R.id.toast_layout);
		toastText = (TextView)findViewById(R.id.toast_text);
		LayoutParams params = (LayoutParams)toastLayout.getLayoutParams();
		params.gravity = Gravity.BOTTOM;
		// The bottom margin adds the launcher's margin to the bottom inset; DisplayUtils is
		// initialised first in this constructor.
		params.bottomMargin = ActivityLauncher.getBottomMargin() + DisplayUtils.getBottomInset();
		toastLayout.setLayoutParams(params);
		// Hidden until the first show.
		toastLayout.setVisibility(INVISIBLE);
		fadeIn = new AlphaAnimation(0.5f, 1.0f);
		fadeIn.setDuration(500L);
		fadeOut = new AlphaAnimation(1.0f, 0.5f);
		fadeOut.setDuration(500L);
		fadeOut.setAnimationListener(new ToastAnimationListener(this));
	}

	// While on screen the view shows the toasts requested through ToastUtil.
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getContext().registerReceiver(receiver, new IntentFilter("com.evrotia.ejnews.toast"));
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters the receiver registered on attach. The two calls must stay paired, because
		// Android throws for a receiver that is not registered.
		getContext().unregisterReceiver(receiver);
		super.onDetachedFromWindow();
	}

	public final void show(CharSequence text) {
		toastText.setText(text);
		// Clearing a running fadeOut can end it here and then, through its listener, hide the
		// layout; so the layout is made visible after that.
		toastLayout.clearAnimation();
		toastLayout.setVisibility(VISIBLE);
		toastLayout.startAnimation(fadeIn);
		// animating stays true from the first show until fadeOut ends, so a show in that window
		// posts no new hide. The pending task still fires 1.5 s after the earlier show.
		if (!animating) {
			animating = true;
			postDelayed(new HideToastTask(this), 1500L);
		}
	}
}
