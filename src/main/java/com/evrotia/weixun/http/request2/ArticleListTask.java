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

    ArticleListTask(ArticleRequestManager paramArticleRequestManager, String paramString, int paramInt1, int paramInt2, Handler paramHandler)
    {
        this.owner = paramArticleRequestManager;
        this.query = paramString;
        this.listType = paramInt1;
        this.pageIndex = paramInt2;
        this.handler = paramHandler;
    }

    public final void run()
    {
        try
        {
            this.owner.isLoadingArticles = true;
            String str = NewsApi.getNewsList(this.query, ArticleRequestManager.defaultPageSize, this.listType, this.pageIndex);
            Articles localArticles = NewsApi.parseArticles(str);

            if (localArticles == null)
            {
                this.owner.isLoadingArticles = false;
                if (this.handler != null)
                this.handler.sendEmptyMessageDelayed(7000, 1000L);
                return;
            }
            else
            {
                if ((this.listType == 0) && (this.pageIndex != 1))
                {
                    localArticles.setRecommendedArticles(ArticleRequestManager.updateTopArticles(localArticles.getRecommendedArticles()));
                    this.owner.saveArticleList(str);

                    List localList = localArticles.getArticles();

                    // 去掉与推荐文章重复的条目
                    for (int i = -1 + localArticles.getArticles().size(); i >= 0; i--)
                    {
                        for (int j = 0; j < localArticles.getRecommendedArticles().size(); j++)
                        {
                            if (((ArticlesInfo)localArticles.getArticles().get(i)).id.equals(((TopArticlesInfo)localArticles.getRecommendedArticles().get(j)).id))
                            {
                                localList.remove(i);
                                break;
                            }
                        }
                    }

                    localArticles.setArticles(localList);
                }

                Message localMessage1 = new Message();
                localMessage1.obj = localArticles;
                localMessage1.arg1 = 1;

                switch (this.listType)
                {
                    case 0:
                        localMessage1.what = 1000;
                        break;
                    case 1:
                        localMessage1.what = 1001;
                        break;
                }

                this.owner.isLoadingArticles = false;
                if (this.handler != null)
                {
                    this.handler.sendMessageDelayed(localMessage1, 1000L);
                }
                return;
            }
        }
        catch (MalformedURLException localMalformedURLException)
        {

        }
        catch (IOException localIOException)
        {

        }
        catch (Exception localException)
        {

        }

        this.owner.isLoadingArticles = false;
        if (this.handler != null)
        {
            Handler localHandler1 = this.handler;
            localHandler1.sendEmptyMessageDelayed(7000, 1000L);
        }
    }
}
