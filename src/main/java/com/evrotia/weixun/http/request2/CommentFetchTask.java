package com.evrotia.weixun.http.request2;

import android.os.Handler;
import android.os.Message;

import com.evrotia.weixun.bean.ArticlesCommentBean;

// 评论抓取线程
final class CommentFetchTask
        implements Runnable
{
    final private Handler handler;
    final private String articleId;
    final private String channelId;
    final private boolean useCache;
    final ArticleRequestManager owner;

    CommentFetchTask(ArticleRequestManager paramArticleRequestManager, String paramString1, String paramString2, boolean paramBoolean, Handler paramHandler)
    {
        this.owner = paramArticleRequestManager;
        this.articleId = paramString1;
        this.channelId = paramString2;
        this.useCache = paramBoolean;
        this.handler = paramHandler;
    }

    public final void run()
    {
        try
        {
            String str = NewsApi.getComments(this.articleId, this.channelId, "0", this.owner.context, this.useCache);
            ArticlesCommentBean localArticlesCommentBean = NewsApi.parseArticleComments(str);
            if (localArticlesCommentBean != null)
            {
                this.owner.saveArticleComment(str, this.articleId);
            }
            else
            {
                String str1 = this.owner.readArticleComment(this.articleId);
                localArticlesCommentBean = NewsApi.parseArticleComments(str1);
            }
            if (localArticlesCommentBean == null)
            {
                if (this.handler != null)
                    handler.sendEmptyMessage(7000);
            }
            else
            {
                Message localMessage = new Message();
                localMessage.what = 5001;
                localMessage.obj = localArticlesCommentBean;
                if (this.handler != null)
                    handler.sendMessageDelayed(localMessage, 500L);
            }
        }
        catch (Exception e)
        {
            if (this.handler != null)
                handler.sendEmptyMessage(7000);
        }
    }
}
