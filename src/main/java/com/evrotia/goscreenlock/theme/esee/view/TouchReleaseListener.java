package com.evrotia.goscreenlock.theme.esee.view;

import com.nineoldandroids.animation.ValueAnimator;

final class TouchReleaseListener implements ValueAnimator.AnimatorUpdateListener
{
    final SpecialsWaterfallView view;


    TouchReleaseListener(SpecialsWaterfallView view)
    {
        this.view = view;
    }


    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        int topMargin = ((Integer) animation.getAnimatedValue()).intValue();
        SpecialsWaterfallView.setHeaderTopMargin(this.view, topMargin);
        // The callback gets the value negated and scaled by scaleRatio, truncated to int. For
        // example, 100 at ratio 0.5 gives -50.
        this.view.scrollCallback.onScroll(-(int) (topMargin * this.view.scaleRatio));
        this.view.postInvalidate();
    }
}
