package com.evrotia.goscreenlock.theme.esee.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.bean.Articles;
import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.bean.TopArticlesInfo;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;

/**
 * Handles replies sent to NewsWaterfallView.handler. 1000 is an article list, 1001 appends more
 * articles, 1002 carries a count for the tip bar, and 7000 restores the list or the no-network
 * panel.
 */
final class NewsWaterfallHandler extends Handler
{
    final NewsWaterfallView view;


    NewsWaterfallHandler(NewsWaterfallView view)
    {
        this.view = view;
    }


    @Override
    public final void handleMessage(Message msg)
    {
        boolean used = true;
        // Every message is dropped while view.articles is null, including the footer update after
        // the switch.
        if (this.view.articles != null)
        {
            switch (msg.what)
            {
            case 1000:
                Object payload = msg.obj;
                if (payload != null && (payload instanceof Articles))
                {
                    Articles articles = (Articles) msg.obj;
                    List newArticles = articles.getArticles();
                    List topArticles = articles.getRecommendedArticles();
                    boolean topUsed = false;
                    // On arg1 == 1 the cached headlines are replaced only when the first headline
                    // id differs or one of the lists is empty. Two empty lists count as unchanged.
                    // Without headlines, or when arg1 is not 1, topUsed starts true.
                    if (topArticles != null && msg.arg1 == 1)
                    {
                        if (topArticles.size() != 0 && view.cachedArticles != null && view.cachedArticles.size() != 0)
                        {
                            if (((TopArticlesInfo) topArticles.get(0)).id.equals(((TopArticlesInfo) view.cachedArticles.get(0)).id))
                                topUsed = false;
                            else
                                topUsed = true;
                        }
                        else
                            topUsed = true;
                        if (topArticles.size() == 0 && view.cachedArticles != null && view.cachedArticles.size() == 0)
                            topUsed = false;
                        if (topUsed)
                        {
                            view.cachedArticles.clear();
                            view.cachedArticles.addAll(topArticles);
                        }
                        view.adapter.setHeadlines(view.cachedArticles);
                    }
                    else
                        topUsed = used;
                    // On arg1 == 0 the received list itself becomes the cache, not a copy, so a
                    // later refresh's clear() empties that same list.
                    if (msg.arg1 == 0)
                    {
                        if (view.cachedArticles != null)
                        {
                            if (topArticles.size() != 0 && view.cachedArticles != null && view.cachedArticles.size() != 0 && ((TopArticlesInfo) topArticles.get(0)).id.equals(((TopArticlesInfo) view.cachedArticles.get(0)).id))
                                topUsed = false;
                            if (topArticles.size() == 0 && view.cachedArticles.size() == 0)
                                topUsed = false;
                        }
                        view.cachedArticles = topArticles;
                        view.adapter.setHeadlines(view.cachedArticles);
                    }
                    if (newArticles != null && newArticles.size() != 0)
                    {
                        boolean goUsed;
                        // The main list follows the same first-id rule: an empty current list or a
                        // different first id replaces everything. topUsed ends true if either list
                        // changed.
                        if (view.articles.size() == 0)
                            goUsed = true;
                        else if (((ArticlesInfo) view.articles.get(0)).id.equals(((ArticlesInfo) newArticles.get(0)).id))
                            goUsed = false;
                        else
                            goUsed = true;
                        if (!goUsed && !topUsed)
                            topUsed = false;
                        else
                            topUsed = true;
                        if (goUsed)
                        {
                            view.articles.clear();
                            view.articles.addAll(newArticles);
                            view.adapter.setArticles(view.articles);
                        }
                        // On arg1 == 0, when not stopped, the first article is also requested,
                        // with the reply going to the same handler.
                        if (msg.arg1 == 0 && view.articles != null && view.articles.size() != 0 && !view.stopped)
                        {
                            ArticleRequestManager articleRequestManager = ArticleRequestManager.getInstance();
                            String articleId = ((ArticlesInfo) view.articles.get(0)).id;
                            Handler handler = view.handler;
                            articleRequestManager.fetchArticle(articleId, handler);
                        }
                    }
                    else
                        if (msg.arg1 == 1)
                            Log.i("NewsFeed", "\u6ca1\u6709\u66f4\u65b0");
                    // A refresh or any change invalidates the adapter. Only an unchanged
                    // non-refresh result gets a plain change notice.
                    if (msg.arg1 != 1 && !topUsed)
                        view.adapter.notifyDataSetChanged();
                    else
                        view.adapter.notifyDataSetInvalidated();
                }
                // These steps run even when payload is not an Articles instance, so every 1000 reply
                // updates visibility and refresh state and calls the callback.
                view.detached = true;
                if (view.articles.size() == 0)
                    view.listView.setVisibility(View.GONE);
                else
                    view.listView.setVisibility(View.VISIBLE);
                if (view.noNetTopView.getVisibility() == 0 && msg.arg1 == 1)
                    view.noNetTopView.setVisibility(View.GONE);
                // onRefreshComplete is skipped while view.refreshing is set.
                if (!view.refreshing && msg.arg1 == 1)
                    view.listView.onRefreshComplete();
                if (view.callback != null)
                    view.callback.stopRefreshAnimation();
                // Clearing stopped lets NewsItemClickListener start another request.
                view.stopped = false;
                break;
                
            case 1001:
                Object morePayload = msg.obj;
                if (morePayload != null)
                {
                    if ((morePayload instanceof Articles))
                    {
                        List moreArticles = ((Articles) msg.obj).getArticles();
                        // drop articles that are already shown as headlines
                        for (int k = -1 + moreArticles.size(); k >= 0; k--)
                            for (int m = 0; m < view.cachedArticles.size(); m++)
                                if (((ArticlesInfo) moreArticles.get(k)).id.equals(((TopArticlesInfo) view.cachedArticles.get(m)).id))
                                {
                                    moreArticles.remove(k);
                                    break;
                                }
                        view.articles.addAll(moreArticles);
                        view.adapter.setArticles(view.articles);
                        view.adapter.notifyDataSetChanged();
                        // An empty page or a null obj sets loadingMore to true; a non-empty page
                        // clears it.
                        if (moreArticles.size() == 0)
                            view.loadingMore = true;
                        else
                            view.loadingMore = false;
                    }
                }
                else
                    view.loadingMore = true;
                // 8 is View.GONE. The list is shown again once more items arrive.
                if (view.listView.getVisibility() == 8)
                    view.listView.setVisibility(View.VISIBLE);
                view.listView.onLoadMoreComplete();
                
                break;
            case 1002:
                // Ignored while stopped. A non-zero arg1 is formatted into refresh_tip_title; zero
                // collapses the bar if it is showing.
                if (!view.stopped)
                {
                    int count = msg.arg1;
                    if (count != 0)
                    {
                        // 0 is View.VISIBLE. A bar that is already shown only gets new text.
                        // Otherwise it is shown and ExpandHeightListener grows it from 0 to
                        // listTopTipHeight.
                        if (view.noNetTopView.getVisibility() == 0)
                        {
                            view.noNetContent.setVisibility(View.GONE);
                            view.refreshTipContent.setVisibility(View.VISIBLE);
                            TextView tipTitle = (TextView) view.refreshTipContent.findViewById(R.id.refresh_tip_title);
                            String tipFormat = view.getContext().getString(R.string.refresh_tip_title);
                            Object[] formatArgs = new Object[1];
                            formatArgs[0] = Integer.valueOf(count);
                            tipTitle.setText(String.format(tipFormat, formatArgs));
                        }
                        else
                        {
                            view.noNetTopView.setVisibility(View.VISIBLE);
                            view.noNetContent.setVisibility(View.GONE);
                            view.refreshTipContent.setVisibility(View.VISIBLE);
                            ((TextView) view.refreshTipContent.findViewById(R.id.refresh_tip_title)).setText(String.format(view.getContext().getString(R.string.refresh_tip_title), new Object[] { Integer.valueOf(count) }));
                            ValueAnimator expandAnimator = ValueAnimator.ofInt(0, view.listTopTipHeight);
                            expandAnimator.setDuration(300L);
                            expandAnimator.addUpdateListener(new ExpandHeightListener(this));
                            expandAnimator.start();
                        }
                    }
                    else if (view.noNetTopView.getVisibility() == 0)
                    {
                        // CollapseHeightListener hides the bar once the height reaches 0.
                        ValueAnimator collapseAnimator = ValueAnimator.ofInt(view.listTopTipHeight, 0);
                        collapseAnimator.setDuration(200L);
                        collapseAnimator.addUpdateListener(new CollapseHeightListener(this));
                        collapseAnimator.start();
                    }
                }
                
                break;
            case 7000:
                if (!view.refreshing)
                    view.listView.onRefreshComplete();
                if (view.callback != null)
                    view.callback.stopRefreshAnimation();
                if (view.listView.isLoadingMore())
                    view.listView.onLoadMoreComplete();
                // With no articles the full no-network panel replaces the list; otherwise the list
                // stays visible and the panel is hidden.
                if (view.articles.size() == 0)
                {
                    view.noNetTopView.setVisibility(View.VISIBLE);
                    view.noNetContent.setVisibility(View.VISIBLE);
                    view.refreshTipContent.setVisibility(View.GONE);
                    view.listView.setVisibility(View.GONE);
                }
                else
                {
                    view.noNetTopView.setVisibility(View.GONE);
                    view.listView.setVisibility(View.VISIBLE);
                }
                view.loadingMore = true;
                break;
            }
            // Every handled message clears stopped. The footer is present only when there are
            // articles.
            view.stopped = false;
            if (view.articles.size() == 0)
                view.listView.removeFooter();
            else
                view.listView.addFooter();
        }
    }
}
