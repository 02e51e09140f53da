package com.evrotia.goscreenlock.theme.esee.view;

import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.nineoldandroids.animation.ValueAnimator;

final class NewsItemClickListener implements RefreshListener
{
    final NewsWaterfallView view;


    NewsItemClickListener(NewsWaterfallView view)
    {
        this.view = view;
    }


    @Override
    public final void loadMore()
    {
        // stopped blocks a second request until a NewsWaterfallHandler message clears it. The tip
        // bar is collapsed first if its content is showing (0 is View.VISIBLE).
        if (!view.stopped)
        {
            view.prepareRefresh();
            view.stopped = true;
            if (view.refreshTipContent.getVisibility() == 0)
            {
                ValueAnimator collapseAnimator = ValueAnimator.ofInt(view.listTopTipHeight, 0);
                collapseAnimator.setDuration(200L);
                collapseAnimator.addUpdateListener(new HideHeightListener(this));
                collapseAnimator.start();
            }
            ArticleRequestManager.getInstance().fetchArticleList("0", 0, 0, view.handler);
        }
    }
}
