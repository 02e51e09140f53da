/*
 * Click listener that inverts the stored push setting in LockerSettings and redraws the toggle
 * image to match: off shows the unchecked background aligned left, on shows the checked background
 * aligned right.
 */
package com.evrotia.weixun.settings;

import android.view.View;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.settings.prefs.LockerSettings;

/**
 * 新闻推送按钮的点击监听器 
 */
final class ScaleToggleA implements View.OnClickListener {
	final NormalSettingsActivity activity;
	private final ImageView toggleView;

	ScaleToggleA(NormalSettingsActivity activity, ImageView v) {
		this.activity = activity;
		this.toggleView = v;
	}

	@Override
	public final void onClick(View v) {
		// The branch reads the saved value, not the image, so after each click the image matches
		// the new setting even if the two had drifted apart.
		if (LockerSettings.getInstance().isPush()) {
			toggleView.setScaleType(ImageView.ScaleType.FIT_START);
			toggleView.setBackgroundResource(R.drawable.no_check_bg);
			LockerSettings.getInstance().setPush(false);
		} else {
			toggleView.setScaleType(ImageView.ScaleType.FIT_END);
			toggleView.setBackgroundResource(R.drawable.check_bg);
			LockerSettings.getInstance().setPush(true);
		}
	}
}
