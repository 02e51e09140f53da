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


    CollapseHeightListener(NewsWaterfallHandler paramNewsWaterfallHandler)
    {
        this.owner = paramNewsWaterfallHandler;
    }


    @Override
    public final void onAnimationUpdate(ValueAnimator paramm)
    {
        int i = ((Integer) paramm.getAnimatedValue()).intValue();
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) owner.view.noNetTopView.getLayoutParams();
        localLayoutParams.height = i;
        owner.view.noNetTopView.setLayoutParams(localLayoutParams);
        if (i == 0)
            owner.view.noNetTopView.setVisibility(View.GONE);
    }
}
