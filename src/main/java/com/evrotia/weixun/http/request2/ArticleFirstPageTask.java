package com.evrotia.weixun.http.request2;

import android.os.Handler;
import android.os.Message;

import com.evrotia.weixun.bean.Articles;
import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.bean.TopArticlesInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

// 文章抓取线程， 获取第一页
final class ArticleFirstPageTask
        implements Runnable
{
    final private Handler handler;
    final ArticleRequestManager owner;

    ArticleFirstPageTask(ArticleRequestManager paramArticleRequestManager, Handler paramHandler)
    {
        this.owner = paramArticleRequestManager;
        this.handler = paramHandler;
    }

    public final void run()
    {
        try
        {
            this.owner.isLoadingTopArticles = true;
            String str1 = this.owner.readArticleList();
            boolean bool = false;
            // 加载缓存文件

            if ((str1 == null) || (str1.equals("")))
            {
                // 缓存中无文件
                str1 = NewsApi.getNewsList("0", ArticleRequestManager.defaultPageSize, 0, 0);
                bool = false;
            }
            else
            {
                // 缓存中有文件，直接解析
                bool = true;
            }

            Articles localArticles = NewsApi.parseArticles(str1);

            if (localArticles == null)
            {
                // 解析文件失败
                this.owner.isLoadingTopArticles = false;
                if (this.handler != null)
                    this.handler.sendEmptyMessageDelayed(7000, 1000L);
                return;
            }
            else
            {
                if (!bool)
                {
                    localArticles.setRecommendedArticles(ArticleRequestManager.updateTopArticles(localArticles.getRecommendedArticles()));
                    this.owner.saveArticleList(str1);
                }
                else
                {
                    localArticles.setRecommendedArticles(ArticleRequestManager.getSavedTopArticles(localArticles.getRecommendedArticles()));
                }

                List localList = localArticles.getArticles();

                // 去掉与推荐文章重复的条目
                for (int i = -1 + localArticles.getArticles().size(); i >= 0; i--)
                    for (int j = 0; j < localArticles.getRecommendedArticles().size(); j++)
                    {
                        if (!((ArticlesInfo)localArticles.getArticles().get(i)).id.equals(((TopArticlesInfo)localArticles.getRecommendedArticles().get(j)).id))
                            continue;
                        localList.remove(i);
                        break;
                    }
                localArticles.setArticles(localList);

                Message localMessage = new Message();
                localMessage.obj = localArticles;

                // 当有缓存是被设为0，否则为1
                if (bool)
                    localMessage.arg1 = 0;
                else
                    localMessage.arg1 = 1;

                localMessage.what = 1000;
                this.owner.isLoadingTopArticles = false;
                if (this.handler != null)

                    this.handler.sendMessageDelayed(localMessage, 1000L);

                return;
            }

        }
        catch (MalformedURLException localMalformedURLException) {

        }
        catch (IOException localIOException)
        {

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        this.owner.isLoadingTopArticles = false;

        if (this.handler != null)
            handler.sendEmptyMessageDelayed(7000, 1000L);
    }
}
