/*
 * Stores the given article detail on the view, then converts each block's HTML to Spanned on this
 * background thread with the view's image getter and tag handler. When the work is done, it posts
 * message 0 to the view's handler 500 ms later.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.text.Html;

import com.evrotia.weixun.bean.ArticelsInfoDetailContent;
import com.evrotia.weixun.bean.ArticlesInfoDetail;

import java.util.List;

final class DetailParseThread extends Thread {
    private final ArticlesInfoDetail detail;
    final NewsDetailContentView view;

    DetailParseThread(NewsDetailContentView newsDetailContentView,
            ArticlesInfoDetail detail) {
        super();
        this.view = newsDetailContentView;
        this.detail = detail;
    }

    @Override
    public final void run() {
        // The view's detail is assigned from this thread before parsing starts; a null detail
        // clears it.
        view.detail = detail;
        if (view.detail != null) {
            for (ArticelsInfoDetailContent ccd : (List<ArticelsInfoDetailContent>) view.detail.contents) {
                if (ccd.html != null) {
                    ccd.spanned = Html.fromHtml(ccd.html, view.imageGetter, view.tagHandler);
                }
            }
            // Only a non-null detail leads to the delayed message that shows the content.
            view.handler.sendEmptyMessageDelayed(0, 500);
        }
    }
}
