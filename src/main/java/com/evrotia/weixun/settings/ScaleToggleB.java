/*
 * Click listener for the vibrate reminder toggle: each click inverts the vibrate-remind flag in
 * LockerSettings and sets the toggle image to match, left-aligned on the unchecked background when
 * off and right-aligned on the checked background when on.
 */
package com.evrotia.weixun.settings;

import android.view.View;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.settings.prefs.LockerSettings;

/**
 * 震动提醒按钮的点击监听器 
 */
final class ScaleToggleB implements View.OnClickListener {
    final NormalSettingsActivity activity;
    private final ImageView toggleView;

    ScaleToggleB(NormalSettingsActivity activity, ImageView v) {
        this.activity = activity;
        this.toggleView = v;
    }

    @Override
    public final void onClick(View v) {
        // Deciding from the saved flag rather than from the view keeps the image in line with the
        // setting after every click, even if they disagreed beforehand.
        if (LockerSettings.getInstance().isVibrateRemind()) {
            toggleView.setScaleType(ImageView.ScaleType.FIT_START);
            toggleView.setBackgroundResource(R.drawable.no_check_bg);
            LockerSettings.getInstance().setVibrateRemind(false);
        } else {
            toggleView.setScaleType(ImageView.ScaleType.FIT_END);
            toggleView.setBackgroundResource(R.drawable.check_bg);
            LockerSettings.getInstance().setVibrateRemind(true);
        }
    }
}
