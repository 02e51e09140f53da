package com.evrotia.goscreenlock.theme.esee.view;

final class TouchReleaseListener implements com.a.a.t
{
    final SpecialsWaterfallView view;


    TouchReleaseListener(SpecialsWaterfallView paramSpecialsWaterfallView)
    {
        this.view = paramSpecialsWaterfallView;
    }


    @Override
    public final void a(com.a.a.m paramm)
    {
        int i = ((Integer) paramm.c()).intValue();
        this.view.onScrollChanged(i);
        // The callback gets the value negated and scaled by scaleRatio, truncated to int. For
        // example, 100 at ratio 0.5 gives -50.
        this.view.scrollCallback.onScroll(-(int) (i * this.view.scaleRatio));
        this.view.postInvalidate();
    }
}
