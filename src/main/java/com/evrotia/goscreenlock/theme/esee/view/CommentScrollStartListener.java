package com.evrotia.goscreenlock.theme.esee.view;

import com.nineoldandroids.animation.ValueAnimator;

final class CommentScrollStartListener implements ValueAnimator.AnimatorUpdateListener
{
    final SpecialsWaterfallView view;


    CommentScrollStartListener(SpecialsWaterfallView view)
    {
        this.view = view;
    }


    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        // Each Integer becomes the content scroll y, with x kept at 0. postInvalidate may be
        // called off the UI thread.
        this.view.contentScrollView.scrollTo(0, ((Integer) animation.getAnimatedValue()).intValue());
        this.view.postInvalidate();
    }
}
