package com.evrotia.goscreenlock.theme.toast;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps ToastView.animating in step with fadeOut, and hides the toast layout when fadeOut ends,
 * unless a new toast has been shown meanwhile.
 */
final class ToastAnimationListener implements Animation.AnimationListener {
	final ToastView toastView;

	ToastAnimationListener(ToastView toastView) {
		this.toastView = toastView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		toastView.animating = true;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		toastView.animating = false;
		// A toast shown during fadeOut cleared it and started fadeIn; this end arrives after that
		// show, so the new toast is shown again, with its own hide, instead of being hidden.
		if (toastView.toastLayout.getAnimation() == toastView.fadeIn) {
			toastView.show(toastView.toastText.getText());
			return;
		}
		// Uses GONE rather than INVISIBLE here, so the hidden toast also takes no layout space.
		toastView.toastLayout.setVisibility(View.GONE);
	}
}
