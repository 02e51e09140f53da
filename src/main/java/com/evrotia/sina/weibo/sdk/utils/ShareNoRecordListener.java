/*
 * Result callback for the text-only share that WeiboShareActivity sends when originBitmapUrl is
 * empty. An error shows a toast; success shows a toast and reports the share to StatisticsManager
 * with the article id, tab and position captured at construction, plus fixed "1" values.
 */
package com.evrotia.sina.weibo.sdk.utils;

import android.widget.Toast;

import com.evrotia.weixun.http.request2.StatisticsManager;

final class ShareNoRecordListener implements com.sina.weibo.sdk.net.h {
    final WeiboShareActivity owner;

    private final String articleId;

    private final String sourceTab;

    private final String position;

    ShareNoRecordListener(WeiboShareActivity weiboShareActivity, String id, String tab, String pos) {
        owner = weiboShareActivity;
        articleId = id;
        sourceTab = tab;
        position = pos;
    }

    @Override
    public final void a(com.sina.weibo.sdk.b.c exception) {
        Toast.makeText(owner.getApplicationContext(), "分享失败", 300).show();
    }

    @Override
    public final void a(String response) {
        Toast.makeText(owner.getApplicationContext(), "分享成功", 300).show();
        StatisticsManager.getInstance(owner.getApplicationContext()).reportShare(owner.getApplicationContext(), articleId, "1", sourceTab, position, "1");
    }
}
