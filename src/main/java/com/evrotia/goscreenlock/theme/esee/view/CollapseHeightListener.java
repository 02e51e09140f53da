package com.evrotia.goscreenlock.theme.esee.view;

import android.view.View;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Sets noNetTopView to each Integer height and hides it at 0, so a zero-height bar does not stay
 * visible. Used when the tip count is zero.
 */
final class CollapseHeightListener implements ValueAnimator.AnimatorUpdateListener
{
    final NewsWaterfallHandler owner;


    CollapseHeightListener(NewsWaterfallHandler owner)
    {
        this.owner = owner;
    }


    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        int height = ((Integer) animation.getAnimatedValue()).intValue();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) owner.view.noNetTopView.getLayoutParams();
        params.height = height;
        owner.view.noNetTopView.setLayoutParams(params);
        if (height == 0)
            owner.view.noNetTopView.setVisibility(View.GONE);
    }
}
