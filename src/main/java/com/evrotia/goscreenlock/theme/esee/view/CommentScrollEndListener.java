package com.evrotia.goscreenlock.theme.esee.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class CommentScrollEndListener extends AnimatorListenerAdapter
{
    final SpecialsWaterfallView view;


    CommentScrollEndListener(SpecialsWaterfallView view)
    {
        this.view = view;
    }


    @Override
    public final void onAnimationEnd(Animator animation)
    {
        // The comment view is told the scroll finished before the superclass runs.
        this.view.commentView.onScrollFinished();
        super.onAnimationEnd(animation);
    }
}
