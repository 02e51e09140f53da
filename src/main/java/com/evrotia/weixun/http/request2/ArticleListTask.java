/*
 * Fetches one page of an article list for a query, list type and page index, with the owner's
 * isLoadingArticles flag raised while it runs. For list type 0 on any page other than 1,
 * recommended articles are refreshed through updateTopArticles, the raw JSON is saved as the
 * cached list, and duplicates of recommended items are dropped. The parsed Articles go to the
 * handler with arg1 set to 1 and a code chosen by list type. Failures send 7000 after one second.
 */
package com.evrotia.weixun.http.request2;

import android.os.Handler;
import android.os.Message;

import com.evrotia.weixun.bean.Articles;
import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.bean.TopArticlesInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

// 文章列表抓取线程
final class ArticleListTask
        implements Runnable
{
    final private String query;
    final private int listType;
    final private int pageIndex;
    final private Handler handler;
    final ArticleRequestManager owner;

    ArticleListTask(ArticleRequestManager owner, String query, int listType, int pageIndex, Handler handler)
    {
        this.owner = owner;
        this.query = query;
        this.listType = listType;
        this.pageIndex = pageIndex;
        this.handler = handler;
    }

    public final void run()
    {
        try
        {
            this.owner.isLoadingArticles = true;
            String json = NewsApi.getNewsList(this.query, ArticleRequestManager.defaultPageSize, this.listType, this.pageIndex);
            Articles articles = NewsApi.parseArticles(json);

            if (articles == null)
            {
                this.owner.isLoadingArticles = false;
                if (this.handler != null)
                this.handler.sendEmptyMessageDelayed(7000, 1000L);
                return;
            }
            else
            {
                // Example: listType 0 with pageIndex 0 is treated like the main first page and is
                // cached and filtered. pageIndex 1, or listType 1, skips both the cache write and
                // the duplicate filtering.
                if ((this.listType == 0) && (this.pageIndex != 1))
                {
                    articles.setRecommendedArticles(ArticleRequestManager.updateTopArticles(articles.getRecommendedArticles()));
                    this.owner.saveArticleList(json);

                    List articleList = articles.getArticles();

                    // 去掉与推荐文章重复的条目
                    for (int i = -1 + articles.getArticles().size(); i >= 0; i--)
                    {
                        for (int j = 0; j < articles.getRecommendedArticles().size(); j++)
                        {
                            // This is the same backward scan as the first-page load: a removal at
                            // i never shifts lower indexes, and the break avoids testing a removed
                            // slot again.
                            if (((ArticlesInfo)articles.getArticles().get(i)).id.equals(((TopArticlesInfo)articles.getRecommendedArticles().get(j)).id))
                            {
                                articleList.remove(i);
                                break;
                            }
                        }
                    }

                    articles.setArticles(articleList);
                }

                Message message = new Message();
                message.obj = articles;
                message.arg1 = 1;

                // Only types 0 and 1 set a code; any other listType leaves what at its default of
                // 0.
                switch (this.listType)
                {
                    case 0:
                        message.what = 1000;
                        break;
                    case 1:
                        message.what = 1001;
                        break;
                }

                this.owner.isLoadingArticles = false;
                if (this.handler != null)
                {
                    this.handler.sendMessageDelayed(message, 1000L);
                }
                return;
            }
        }
        catch (MalformedURLException e)
        {

        }
        catch (IOException e)
        {

        }
        catch (Exception e)
        {

        }

        // Reached only when an exception escaped the try; the flag is cleared before failure is
        // reported.
        this.owner.isLoadingArticles = false;
        if (this.handler != null)
        {
            this.handler.sendEmptyMessageDelayed(7000, 1000L);
        }
    }
}
