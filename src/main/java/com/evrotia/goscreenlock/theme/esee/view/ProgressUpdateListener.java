/*
 * On each frame of an integer animator, moves the view's scroll offset to the animated value. It
 * reports totalOffset minus that value to the callback and asks for a redraw.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import com.nineoldandroids.animation.ValueAnimator;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final NewsDetailView view;

    ProgressUpdateListener(NewsDetailView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int v = (Integer) animation.getAnimatedValue();
        view.setScrollOffset(v);
        // For example, totalOffset 600 and value 200 report 400. The callback must be set.
        view.callback.onScrollChanged(view.totalOffset - v);
        view.postInvalidate();
    }
}
