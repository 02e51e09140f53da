/*
 * Background job that records a like on a comment through NewsApi.supportComment and only logs the
 * boolean outcome under tag ZSR; callers get no message back.
 */
package com.evrotia.weixun.http.request2;

import android.util.Log;

final class PraiseLogTask implements Runnable {
  final ArticleRequestManager manager;
  private final String topicId;
  private final int commentKey;
  private final String action;
  private final boolean isSpecial;

  PraiseLogTask(ArticleRequestManager manager, String topicId, int commentKey, String action, boolean isSpecial)
  {
    this.manager = manager;
    this.topicId = topicId;
    this.commentKey = commentKey;
    this.action = action;
    this.isSpecial = isSpecial;
  }

  @Override
  public final void run() {
    // Any failure, including network errors, is dropped silently.
    try {
      boolean result = NewsApi.supportComment(this.topicId, this.commentKey, this.action, this.isSpecial);
      Log.i("ZSR", "\u8d5e\u662f\u5426\u6210\u529f\uff1a" + result);
    }
    catch (Exception e)
    {
    }
  }
}
