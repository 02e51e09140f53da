/*
 * Loads the first page of the main article list. It reads the owner's cached list first and
 * downloads page 0 only when that is empty. The owner's isLoadingTopArticles flag stays true for
 * the whole run and is cleared on every exit. Recommended articles are refreshed through
 * updateTopArticles for network data, or matched with getSavedTopArticles for cached data. They
 * are then removed from the regular list so no item appears twice. The result goes to the handler
 * as code 1000.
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

// 文章抓取线程， 获取第一页
final class ArticleFirstPageTask
        implements Runnable
{
    final private Handler handler;
    final ArticleRequestManager owner;

    ArticleFirstPageTask(ArticleRequestManager owner, Handler handler)
    {
        this.owner = owner;
        this.handler = handler;
    }

    public final void run()
    {
        try
        {
            this.owner.isLoadingTopArticles = true;
            String json = this.owner.readArticleList();
            boolean fromCache = false;
            // 加载缓存文件

            if ((json == null) || (json.equals("")))
            {
                // 缓存中无文件
                json = NewsApi.getNewsList("0", ArticleRequestManager.defaultPageSize, 0, 0);
                fromCache = false;
            }
            else
            {
                // 缓存中有文件，直接解析
                fromCache = true;
            }

            Articles articles = NewsApi.parseArticles(json);

            if (articles == null)
            {
                // 解析文件失败
                this.owner.isLoadingTopArticles = false;
                if (this.handler != null)
                    this.handler.sendEmptyMessageDelayed(7000, 1000L);
                return;
            }
            else
            {
                if (!fromCache)
                {
                    articles.setRecommendedArticles(ArticleRequestManager.updateTopArticles(articles.getRecommendedArticles()));
                    // The raw JSON becomes the new cached list only after it parsed, so the next
                    // run can start from it.
                    this.owner.saveArticleList(json);
                }
                else
                {
                    articles.setRecommendedArticles(ArticleRequestManager.getSavedTopArticles(articles.getRecommendedArticles()));
                }

                List articleList = articles.getArticles();

                // 去掉与推荐文章重复的条目
                for (int i = -1 + articles.getArticles().size(); i >= 0; i--)
                    for (int j = 0; j < articles.getRecommendedArticles().size(); j++)
                    {
                        // Walking i from the end means a removal at i never shifts the entries
                        // still to be checked at lower indexes. The break stops comparing once
                        // item i is gone. Example: with ids a, b, c and recommended b, i=2 keeps
                        // c, i=1 removes b, and i=0 keeps a.
                        if (!((ArticlesInfo)articles.getArticles().get(i)).id.equals(((TopArticlesInfo)articles.getRecommendedArticles().get(j)).id))
                            continue;
                        articleList.remove(i);
                        break;
                    }
                articles.setArticles(articleList);

                Message message = new Message();
                message.obj = articles;

                // 当有缓存是被设为0，否则为1
                if (fromCache)
                    message.arg1 = 0;
                else
                    message.arg1 = 1;

                message.what = 1000;
                this.owner.isLoadingTopArticles = false;
                if (this.handler != null)

                    this.handler.sendMessageDelayed(message, 1000L);

                return;
            }

        }
        catch (MalformedURLException e) {

        }
        catch (IOException e)
        {

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Reached only after an exception. The flag is cleared here too, so a failed run does not
        // leave loading marked true.
        this.owner.isLoadingTopArticles = false;

        if (this.handler != null)
            handler.sendEmptyMessageDelayed(7000, 1000L);
    }
}
