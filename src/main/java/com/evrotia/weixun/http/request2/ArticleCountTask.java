package com.evrotia.weixun.http.request2;

import android.os.Handler;
import android.os.Message;

import com.evrotia.weixun.bean.Articles;

import java.io.IOException;
import java.net.MalformedURLException;

// 文章总数抓取线程
final class ArticleCountTask
        implements Runnable
{
    final private String query;
    final private int listType;
    final private Handler handler;
    final ArticleRequestManager owner;

    ArticleCountTask(com.evrotia.weixun.http.request2.ArticleRequestManager paramArticleRequestManager, String paramString, Handler paramHandler)
    {
        this.owner = paramArticleRequestManager;
        this.query = paramString;
        this.listType = 0;
        this.handler = paramHandler;
    }

    public final void run()
    {
        try
        {
            String str = NewsApi.getNewsList(this.query, ArticleRequestManager.defaultPageSize, this.listType, 0);
            Articles localArticles = NewsApi.parseArticles(str);

            if (localArticles == null)
            {
                if (this.handler != null)
                    handler.sendEmptyMessageDelayed(1002, 1000L);
                return;
            }
            else
            {
                Message localMessage = new Message();
                localMessage.arg1 = localArticles.getArticles().size();

                switch (this.listType)
                {
                    case 0:
                        localMessage.what = 1002;
                        break;
                }

                if (this.handler != null)
                    this.handler.sendMessageDelayed(localMessage, 1000L);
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

        if (this.handler != null)
            this.handler.sendEmptyMessageDelayed(1002, 1000L);
    }
}
