package com.evrotia.weixun.http.request2;

import android.os.Handler;
import android.os.Message;

final class PraiseTask implements Runnable {
  final ArticleRequestManager manager;
  private final String userId;
  private final String articleId;
  private final String comment;
  private final String nickname;
  private final boolean liked;
  private final Handler handler;

  PraiseTask(ArticleRequestManager manager, String userId, String articleId, String comment, String nickname, boolean liked, Handler handler)
  {
    this.manager = manager;
    this.userId = userId;
    this.articleId = articleId;
    this.comment = comment;
    this.nickname = nickname;
    this.liked = liked;
    this.handler = handler;
  }

  @Override
  public final void run() {
    try {
      boolean result = NewsApi.postComment(userId, articleId, comment, nickname, manager.context, liked);

      Message msg = new Message();
      msg.what = 5000;
      msg.obj = Boolean.valueOf(result);
      if (handler != null) {
        handler.sendMessageDelayed(msg, 500L);
      }
    }
    catch (Exception e)
    {
      if (handler != null) {
        Message msg = new Message();
        msg.what = 5000;
        msg.obj = Boolean.valueOf(false);
        handler.sendMessageDelayed(msg, 500L);
      }
    }
  }
}
