package com.evrotia.goscreenlock.theme.esee.view;

/**
 * Scrolls the content vertically to each animated value and redraws.
 */
final class ScrollOffsetListener implements com.a.a.t {

    final NewsDetailView view;

    ScrollOffsetListener(NewsDetailView view) {
        this.view = view;
    }

    @Override
    public final void a(com.a.a.m animation) {
        // The value is an absolute y position, not a delta.
        view.contentView.scrollTo(0, (Integer) animation.c());
        view.postInvalidate();
    }
}
