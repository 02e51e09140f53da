/*
 * Loads the first batch of comments for an article, using "0" as the position. When the fresh
 * response does not parse, it falls back to the last saved comments. Every response that parses is
 * written back through saveArticleComment, so the fallback holds the latest comments that parsed.
 * Success is sent as code 5001 after 500 ms. If both sources fail or anything throws, 7000 is sent
 * at once.
 */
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

    CommentFetchTask(ArticleRequestManager owner, String articleId, String channelId, boolean useCache, Handler handler)
    {
        this.owner = owner;
        this.articleId = articleId;
        this.channelId = channelId;
        this.useCache = useCache;
        this.handler = handler;
    }

    public final void run()
    {
        try
        {
            String json = NewsApi.getComments(this.articleId, this.channelId, "0", this.owner.context, this.useCache);
            ArticlesCommentBean commentBean = NewsApi.parseArticleComments(json);
            if (commentBean != null)
            {
                this.owner.saveArticleComment(json, this.articleId);
            }
            else
            {
                // Only a response that failed to parse reaches this fallback. If the cached copy
                // also fails, commentBean stays null and 7000 is sent.
                String cachedJson = this.owner.readArticleComment(this.articleId);
                commentBean = NewsApi.parseArticleComments(cachedJson);
            }
            if (commentBean == null)
            {
                if (this.handler != null)
                    handler.sendEmptyMessage(7000);
            }
            else
            {
                Message message = new Message();
                message.what = 5001;
                message.obj = commentBean;
                if (this.handler != null)
                    handler.sendMessageDelayed(message, 500L);
            }
        }
        catch (Exception e)
        {
            if (this.handler != null)
                handler.sendEmptyMessage(7000);
        }
    }
}
