/*
 * Click listener for the voice reminder toggle: each click flips the voice-remind flag in
 * LockerSettings and moves the toggle image to the left on the unchecked background when turned
 * off, or to the right on the checked background when turned on.
 */
package com.evrotia.weixun.settings;

import android.view.View;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.settings.prefs.LockerSettings;

final class ScaleToggleC implements View.OnClickListener {
    final NormalSettingsActivity activity;
    private final ImageView toggleView;

    ScaleToggleC(NormalSettingsActivity activity, ImageView v) {
        this.activity = activity;
        this.toggleView = v;
    }

    @Override
    public final void onClick(View v) {
        // The current stored flag, not the image state, picks the branch, so the image always ends
        // up showing the value just saved.
        if (LockerSettings.getInstance().isVoiceRemind()) {
            toggleView.setScaleType(ImageView.ScaleType.FIT_START);
            toggleView.setBackgroundResource(R.drawable.no_check_bg);
            LockerSettings.getInstance().setVoiceRemind(false);
        } else {
            toggleView.setScaleType(ImageView.ScaleType.FIT_END);
            toggleView.setBackgroundResource(R.drawable.check_bg);
            LockerSettings.getInstance().setVoiceRemind(true);
        }
    }
}
