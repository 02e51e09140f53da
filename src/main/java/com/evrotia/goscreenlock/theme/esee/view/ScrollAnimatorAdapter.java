package com.evrotia.goscreenlock.theme.esee.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Tells the comment view that the scroll to the comments has finished, then passes on to the base
 * handler.
 */
final class ScrollAnimatorAdapter extends
        AnimatorListenerAdapter {

    final NewsDetailView view;

    ScrollAnimatorAdapter(NewsDetailView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.commentView.onScrollFinished();
        super.onAnimationEnd(animation);
    }
}
