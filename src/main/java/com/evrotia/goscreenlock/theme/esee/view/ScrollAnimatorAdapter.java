package com.evrotia.goscreenlock.theme.esee.view;

import com.a.a.a;

/**
 * Resets the header view before passing on to the base handler.
 */
final class ScrollAnimatorAdapter extends
        com.a.a.c {

    final NewsDetailView view;

    ScrollAnimatorAdapter(NewsDetailView view) {
        this.view = view;
    }

    @Override
    public final void a(a animation) {
        view.headerView.reset();
        super.a(animation);
    }
}
