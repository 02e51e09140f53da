package com.evrotia.goscreenlock.theme.esee.view;

import com.a.a.a;

/**
 * Resets the refresh view before passing on to the base handler.
 */
final class RefreshAnimatorAdapter extends com.a.a.c {

    final NewsDetailView view;

    RefreshAnimatorAdapter(NewsDetailView view) {
        this.view = view;
    }

    @Override
    public final void a(a animation) {
        view.refreshView.reset();
        super.a(animation);
    }
}
