/*
 * Attached to a share menu's open or close animation. The open flag given at construction decides
 * whether the menu stays visible once the animation ends.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * Ends the open or close animation of a share menu. The animation is cleared, since a tap is taken
 * only while none is attached, and a closed menu is hidden.
 */
final class ShareAnimationListener implements Animation.AnimationListener {

    private final LinearLayout shareTypeLayout;
    /**
     * True for the opening animation. False makes onAnimationEnd hide the layout.
     */
    private final boolean open;

    ShareAnimationListener(LinearLayout shareTypeLayout, boolean open) {
        this.shareTypeLayout = shareTypeLayout;
        this.open = open;
    }

    /**
     * Nothing needs doing when the animation starts or repeats.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        shareTypeLayout.clearAnimation();
        if (!open) {
            shareTypeLayout.setVisibility(View.GONE);
        }
    }
}
