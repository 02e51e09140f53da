package com.evrotia.goscreenlock.theme.esee.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Closes the refresh header once the content is back at its top, then passes on to the base
 * handler.
 */
final class RefreshAnimatorAdapter extends AnimatorListenerAdapter {

    final NewsDetailView view;

    RefreshAnimatorAdapter(NewsDetailView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.refreshView.finishRefresh2();
        super.onAnimationEnd(animation);
    }
}
