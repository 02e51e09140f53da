package com.evrotia.goscreenlock.theme.esee.view;

/**
 * Scrolls the content view to each animated value and redraws.
 */
final class ScrollUpdateListener implements com.a.a.t {

    final NewsDetailView view;

    ScrollUpdateListener(NewsDetailView view) {
        this.view = view;
    }

    @Override
    public final void a(com.a.a.m animation) {
        // The animated value is used as an absolute vertical scroll position.
        view.contentView.scrollTo(0, (Integer) animation.c());
        view.postInvalidate();
    }
}
