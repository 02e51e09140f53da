package com.evrotia.weixun.http.request2;

import android.os.Handler;
import android.os.Message;

import com.evrotia.weixun.bean.ArticlesCommentBean;

// 分页加载评论
final class CommentPageTask
        implements Runnable
{
    final private Handler handler;
    final private String articleId;
    final private String channelId;
    final private String position;
    final private boolean useCache;
    final ArticleRequestManager owner;

    CommentPageTask(ArticleRequestManager paramArticleRequestManager, String paramString1, String paramString2, String paramString3, boolean paramBoolean, Handler paramHandler)
    {
        this.owner = paramArticleRequestManager;
        this.articleId = paramString1;
        this.channelId = paramString2;
        this.position = paramString3;
        this.useCache = paramBoolean;
        this.handler = paramHandler;
    }

    public final void run()
    {
        try
        {
            String str1 = NewsApi.getComments(this.articleId, this.channelId, this.position, this.owner.context, this.useCache);
            ArticlesCommentBean localArticlesCommentBean = NewsApi.parseArticleComments(str1);
            if (localArticlesCommentBean == null)
            {
                if (this.handler != null)
                {
                    Handler localHandler1 = this.handler;
                    localHandler1.sendEmptyMessageDelayed(7000, 500L);
                }
            }
            else
            {
                Message localMessage = new Message();
                localMessage.what = 5002;
                localMessage.obj = localArticlesCommentBean;
                if (this.handler != null)
                {
                    Handler localHandler2 = this.handler;
                    localHandler2.sendMessageDelayed(localMessage, 500L);
                }
            }
        }
        catch (Exception localException)
        {
            if (this.handler != null)
            {
                Handler localHandler = this.handler;
                localHandler.sendEmptyMessageDelayed(7000, 500L);
            }
        }
    }
}
