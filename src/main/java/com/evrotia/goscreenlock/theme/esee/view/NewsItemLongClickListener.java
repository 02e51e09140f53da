package com.evrotia.goscreenlock.theme.esee.view;

/**
 * Forwards LoadMoreListener.onNearEnd to NewsWaterfallView.loadMore without any checks.
 */
final class NewsItemLongClickListener implements LoadMoreListener
{
    final NewsWaterfallView view;


    NewsItemLongClickListener(NewsWaterfallView paramNewsWaterfallView)
    {
        this.view = paramNewsWaterfallView;
    }


    @Override
    public final void onNearEnd()
    {
        view.loadMore();
    }
}
