package com.evrotia.goscreenlock.theme.esee.view;

/**
 * Posted runnable that refreshes one comment item on the thread it is posted to.
 */
final class ItemRefreshTask implements Runnable {

    final NewsCommentItemView itemView;

    ItemRefreshTask(NewsCommentItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void run() {
        this.itemView.refresh();
    }
}
