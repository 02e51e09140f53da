package com.evrotia.weixun.http.request2;

import android.util.Log;

final class PraiseLogTask implements Runnable {
  final ArticleRequestManager manager;
  private final String userId;
  private final int zanType;
  private final String articleId;
  private final boolean liked;

  PraiseLogTask(ArticleRequestManager manager, String userId, int zanType, String articleId, boolean liked)
  {
    this.manager = manager;
    this.userId = userId;
    this.zanType = zanType;
    this.articleId = articleId;
    this.liked = liked;
  }

  @Override
  public final void run() {
    try {
      boolean result = NewsApi.supportComment(this.userId, this.zanType, this.articleId, this.liked);
      Log.i("ZSR", "\u8d5e\u662f\u5426\u6210\u529f\uff1a" + result);
    }
    catch (Exception e)
    {
    }
  }
}
