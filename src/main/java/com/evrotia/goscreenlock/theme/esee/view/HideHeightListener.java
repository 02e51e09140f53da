package com.evrotia.goscreenlock.theme.esee.view;

import android.view.View;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Same height update as CollapseHeightListener, including hiding at 0. Used by
 * NewsItemClickListener.loadMore when the tip content is showing.
 */
final class HideHeightListener implements ValueAnimator.AnimatorUpdateListener
{
    final NewsItemClickListener owner;


    HideHeightListener(NewsItemClickListener paramNewsItemClickListener)
    {
        this.owner = paramNewsItemClickListener;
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
