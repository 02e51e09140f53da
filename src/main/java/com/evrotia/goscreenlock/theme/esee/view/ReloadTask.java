/*
 * Wraps NewsCommentView.reload as a Runnable so a reload can be posted or scheduled.
 */
package com.evrotia.goscreenlock.theme.esee.view;

final class ReloadTask  implements Runnable {

    final NewsCommentView view;

    ReloadTask(NewsCommentView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.reload();
    }
}
