/*
 * Result callback for the share that WeiboShareActivity sends when originBitmapUrl is non-empty.
 * Success shows a toast and reports to StatisticsManager with the article id, tab and position
 * given at construction; an error prints its stack trace and shows a toast.
 */
package com.evrotia.sina.weibo.sdk.utils;

import android.widget.Toast;

import com.evrotia.weixun.http.request2.StatisticsManager;

final class ShareWithRecordListener implements com.sina.weibo.sdk.net.h {
    final WeiboShareActivity owner;
    private final String articleId;
    private final String sourceTab;
    private final String position;

    ShareWithRecordListener(WeiboShareActivity weiboShareActivity, String id, String tab, String pos) {
        owner = weiboShareActivity;
        articleId = id;
        sourceTab = tab;
        position = pos;
    }

    @Override
    public final void a(com.sina.weibo.sdk.b.c exception) {
        exception.printStackTrace();
        Toast.makeText(owner.getApplicationContext(), "分享失败", 300).show();
    }

    @Override
    public final void a(String response) {
        Toast.makeText(owner.getApplicationContext(), "分享成功", 300).show();
        StatisticsManager.getInstance(owner.getApplicationContext()).reportShare(owner.getApplicationContext(), articleId, "1", sourceTab, position, "1");
    }
}
