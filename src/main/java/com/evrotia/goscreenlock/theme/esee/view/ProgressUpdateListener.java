package com.evrotia.goscreenlock.theme.esee.view;

/**
 * Applies each animated offset and reports the remaining distance to the callback.
 */
final class ProgressUpdateListener implements com.a.a.t {

    final NewsDetailView view;

    ProgressUpdateListener(NewsDetailView view) {
        this.view = view;
    }

    @Override
    public final void a(com.a.a.m animation) {
        int v = (Integer) animation.c();
        view.setScrollOffset(v);
        // The callback gets the total offset minus the current value, e.g. 600 total at 200
        // reports 400.
        view.callback.onScrollChanged(view.totalOffset - v);
        view.postInvalidate();
    }
}
