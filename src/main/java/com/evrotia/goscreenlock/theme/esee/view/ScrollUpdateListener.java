/*
 * On each animator frame, moves the content view's vertical scroll to the animated value, keeping
 * x at 0, and asks for a redraw.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import com.nineoldandroids.animation.ValueAnimator;

final class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final NewsDetailView view;

    ScrollUpdateListener(NewsDetailView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be an Integer.
        view.contentView.scrollTo(0, (Integer) animation.getAnimatedValue());
        view.postInvalidate();
    }
}
