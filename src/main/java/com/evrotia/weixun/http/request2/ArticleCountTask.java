/*
 * Fetches the first page of a query's list on a worker thread and reports how many articles came
 * back. The count goes in arg1 of a code 1002 message sent after one second. A parse failure or
 * any exception sends an empty 1002 message instead, so the receiver gets the same code either way
 * and only arg1 (0 in the empty message) tells them apart.
 */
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

    ArticleCountTask(com.evrotia.weixun.http.request2.ArticleRequestManager owner, String query, Handler handler)
    {
        this.owner = owner;
        this.query = query;
        // listType is fixed at 0 here, so the switch in run always picks code 1002.
        this.listType = 0;
        this.handler = handler;
    }

    public final void run()
    {
        try
        {
            String json = NewsApi.getNewsList(this.query, ArticleRequestManager.defaultPageSize, this.listType, 0);
            Articles articles = NewsApi.parseArticles(json);

            if (articles == null)
            {
                if (this.handler != null)
                    handler.sendEmptyMessageDelayed(1002, 1000L);
                return;
            }
            else
            {
                Message message = new Message();
                message.arg1 = articles.getArticles().size();

                switch (this.listType)
                {
                    case 0:
                        message.what = 1002;
                        break;
                }

                if (this.handler != null)
                    this.handler.sendMessageDelayed(message, 1000L);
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

        if (this.handler != null)
            this.handler.sendEmptyMessageDelayed(1002, 1000L);
    }
}
