/*
 * Background job that posts a comment through NewsApi.postComment and reports the outcome to an
 * optional handler as message 5000, whose obj is a Boolean.
 */
package com.evrotia.weixun.http.request2;

import android.os.Handler;
import android.os.Message;

final class PraiseTask implements Runnable {
  final ArticleRequestManager manager;
  private final String articleId;
  private final String title;
  private final String content;
  private final String nickname;
  private final boolean isSpecial;
  private final Handler handler;

  PraiseTask(ArticleRequestManager manager, String articleId, String title, String content, String nickname, boolean isSpecial, Handler handler)
  {
    this.manager = manager;
    this.articleId = articleId;
    this.title = title;
    this.content = content;
    this.nickname = nickname;
    this.isSpecial = isSpecial;
    this.handler = handler;
  }

  @Override
  public final void run() {
    try {
      boolean result = NewsApi.postComment(articleId, title, content, nickname, manager.context, isSpecial);

      Message msg = new Message();
      msg.what = 5000;
      msg.obj = Boolean.valueOf(result);
      if (handler != null) {
        // The half-second delay applies to both the success and the failure path.
        handler.sendMessageDelayed(msg, 500L);
      }
    }
    catch (Exception e)
    {
      // A thrown exception is reported as false, so a non-null handler always receives exactly one
      // 5000 message per run.
      if (handler != null) {
        Message msg = new Message();
        msg.what = 5000;
        msg.obj = Boolean.valueOf(false);
        handler.sendMessageDelayed(msg, 500L);
      }
    }
  }
}
