/*
 * Loads a further page of comments for an article, starting at the given position. A parsed page
 * goes to the handler as code 5002 after 500 ms. Nothing is written to the comment cache, so
 * paging never replaces the saved first batch. Any failure sends 7000 after the same delay.
 */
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
    /**
     * Passed unchanged to getComments in place of the "0" used for the first batch.
     */
    final private String position;
    /**
     * Forwarded to getComments along with the owner's context; this task has no cache logic of its
     * own.
     */
    final private boolean useCache;
    final ArticleRequestManager owner;

    CommentPageTask(ArticleRequestManager owner, String articleId, String channelId, String position, boolean useCache, Handler handler)
    {
        this.owner = owner;
        this.articleId = articleId;
        this.channelId = channelId;
        this.position = position;
        this.useCache = useCache;
        this.handler = handler;
    }

    public final void run()
    {
        try
        {
            String json = NewsApi.getComments(this.articleId, this.channelId, this.position, this.owner.context, this.useCache);
            ArticlesCommentBean commentBean = NewsApi.parseArticleComments(json);
            if (commentBean == null)
            {
                if (this.handler != null)
                {
                    this.handler.sendEmptyMessageDelayed(7000, 500L);
                }
            }
            else
            {
                Message message = new Message();
                message.what = 5002;
                message.obj = commentBean;
                if (this.handler != null)
                {
                    this.handler.sendMessageDelayed(message, 500L);
                }
            }
        }
        catch (Exception e)
        {
            if (this.handler != null)
            {
                this.handler.sendEmptyMessageDelayed(7000, 500L);
            }
        }
    }
}
