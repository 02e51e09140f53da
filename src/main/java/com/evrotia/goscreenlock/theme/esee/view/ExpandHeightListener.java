package com.evrotia.goscreenlock.theme.esee.view;

import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Applies each Integer from animation.c() as the height of noNetTopView. Unlike the collapse
 * listeners, it never hides the view.
 */
final class ExpandHeightListener implements ValueAnimator.AnimatorUpdateListener
{
    final NewsWaterfallHandler owner;


    ExpandHeightListener(NewsWaterfallHandler owner)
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
    }
}
