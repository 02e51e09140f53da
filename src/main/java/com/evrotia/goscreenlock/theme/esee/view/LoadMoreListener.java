package com.evrotia.goscreenlock.theme.esee.view;

/**
 * NewsItemLongClickListener implements this by forwarding to NewsWaterfallView.loadMore.
 */
public abstract interface LoadMoreListener
{
    public abstract void onNearEnd();
}
