/*
 * Converts the HTML of each content block in view.detail to Spanned off the UI thread, using the
 * view's image getter and tag handler. It then posts an empty message 0 to view.handler 500 ms
 * later so the result is displayed on the handler's thread.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.text.Html;

import com.evrotia.weixun.bean.ArticelsInfoDetailContent;

import java.util.List;

final class ContentParseThread extends Thread {

    final NewsDetailContentView view;

    ContentParseThread(NewsDetailContentView view) {
        super();
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.detail != null) {
            for (ArticelsInfoDetailContent ccd : (List<ArticelsInfoDetailContent>) view.detail.contents) {
                if (ccd.html != null) {
                    ccd.spanned = Html.fromHtml(ccd.html, view.imageGetter, view.tagHandler);
                }
            }
            // When detail is null, nothing is parsed and no message is sent.
            view.handler.sendEmptyMessageDelayed(0, 500);
        }
    }
}
