package com.evrotia.goscreenlock.theme.esee.view;

/**
 * Forwards LoadMoreListener.onNearEnd to NewsWaterfallView.loadMore without any checks.
 */
final class NewsItemLongClickListener implements LoadMoreListener
{
    final NewsWaterfallView view;


    NewsItemLongClickListener(NewsWaterfallView view)
    {
        this.view = view;
    }


    @Override
    public final void onNearEnd()
    {
        view.loadMore();
    }
}
