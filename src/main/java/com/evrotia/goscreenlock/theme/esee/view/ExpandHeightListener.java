package com.evrotia.goscreenlock.theme.esee.view;

import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Applies each Integer from paramm.c() as the height of noNetTopView. Unlike the collapse
 * listeners, it never hides the view.
 */
final class ExpandHeightListener implements ValueAnimator.AnimatorUpdateListener
{
    final NewsWaterfallHandler owner;


    ExpandHeightListener(NewsWaterfallHandler paramNewsWaterfallHandler)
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
    }
}
