package com.evrotia.goscreenlock.theme.esee.view;

/**
 * Posted runnable that lets one comment item take a like tap again.
 */
final class ItemRefreshTask implements Runnable {

    final NewsCommentItemView itemView;

    ItemRefreshTask(NewsCommentItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void run() {
        this.itemView.clickable = true;
    }
}
