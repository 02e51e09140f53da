/*
 * On each animator frame, scrolls the detail view's content vertically to the animated value, with
 * x fixed at 0, and asks for a redraw.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import com.nineoldandroids.animation.ValueAnimator;

final class ScrollOffsetListener implements ValueAnimator.AnimatorUpdateListener {

    final NewsDetailView view;

    ScrollOffsetListener(NewsDetailView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, or this cast throws.
        view.contentView.scrollTo(0, (Integer) animation.getAnimatedValue());
        view.postInvalidate();
    }
}
