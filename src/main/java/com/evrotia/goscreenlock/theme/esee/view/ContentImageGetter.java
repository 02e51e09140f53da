/*
 * Supplies images to Html.fromHtml only from ArticleRequestManager's cached bitmaps. Each image is
 * scaled to the screen width minus both horizontal margins, and the bitmap and URL are recorded on
 * the view.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.evrotia.weixun.http.request2.ArticleRequestManager;

final class ContentImageGetter implements Html.ImageGetter {

    final NewsDetailContentView view;

    ContentImageGetter(NewsDetailContentView view) {
        this.view = view;
    }

    @Override
    public final Drawable getDrawable(String source) {
        Bitmap bm = ArticleRequestManager.getInstance().loadCachedBitmap(source);
        Drawable d = null;
        if (bm != null) {
            d = new BitmapDrawable(bm);
            // For example, a 1080 px screen with a 30 px margin gives width 1020, so a 400x300
            // bitmap gets height 300*1020/400 = 765.
            int width = view.getResources().getDisplayMetrics().widthPixels - 2
                    * view.imageMarginHorizontal;
            d.setBounds(0, 0, width, d.getIntrinsicHeight() * width / d
                    .getIntrinsicWidth());
            view.bitmaps.add(bm);
        }
        // Every source URL is recorded, even when no cached bitmap exists and null is returned.
        view.imageUrls.add(source);
        return d;
    }

}
