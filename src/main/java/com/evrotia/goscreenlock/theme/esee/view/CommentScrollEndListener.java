package com.evrotia.goscreenlock.theme.esee.view;

final class CommentScrollEndListener extends com.a.a.c
{
    final SpecialsWaterfallView view;


    CommentScrollEndListener(SpecialsWaterfallView paramSpecialsWaterfallView)
    {
        this.view = paramSpecialsWaterfallView;
    }


    @Override
    public final void a(com.a.a.a parama)
    {
        // The comment view is told the scroll finished before the superclass runs.
        this.view.commentView.onScrollFinished();
        super.a(parama);
    }
}
