package com.evrotia.goscreenlock.theme.esee.view;

final class CommentScrollStartListener implements com.a.a.t
{
    final SpecialsWaterfallView view;


    CommentScrollStartListener(SpecialsWaterfallView paramSpecialsWaterfallView)
    {
        this.view = paramSpecialsWaterfallView;
    }


    @Override
    public final void a(com.a.a.m paramm)
    {
        // Each Integer becomes the content scroll y, with x kept at 0. postInvalidate may be
        // called off the UI thread.
        this.view.contentScrollView.scrollTo(0, ((Integer) paramm.c()).intValue());
        this.view.postInvalidate();
    }
}
