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


    HideHeightListener(NewsItemClickListener owner)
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
