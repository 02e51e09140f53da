package com.evrotia.goscreenlock.theme.esee.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class CommentScrollEndListener extends AnimatorListenerAdapter
{
    final SpecialsWaterfallView view;


    CommentScrollEndListener(SpecialsWaterfallView paramSpecialsWaterfallView)
    {
        this.view = paramSpecialsWaterfallView;
    }


    @Override
    public final void onAnimationEnd(Animator parama)
    {
        // The comment view is told the scroll finished before the superclass runs.
        this.view.commentView.onScrollFinished();
        super.onAnimationEnd(parama);
    }
}
