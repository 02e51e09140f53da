/*
 * Applies the results of article-detail requests to NewsDetailActivity on the main thread. Codes
 * 2000 and 3004 carry an article, either directly or inside a SpecialInfo of type 2. Its detail is
 * shown and the content views are revealed. Code 7000 shows the no-network layout, and code 1000
 * changes nothing else. Each of these four codes ends the refresh indicator, and any other code is
 * ignored.
 */
package com.evrotia.weixun.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.bean.ArticlesInfoDetail;
import com.evrotia.weixun.bean.special.SpecialInfo;

final class NewsDetailHandler extends Handler {

	final NewsDetailActivity activity;

	NewsDetailHandler(NewsDetailActivity c) {
		activity = c;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 7000: {
			// A failed load leaves content that is already shown in place; the offline layout
			// replaces it only when the detail view is empty.
			if (!activity.detailView.hasContent()) {
				activity.noNetLayout.setVisibility(View.VISIBLE);
				activity.detailView.setVisibility(View.INVISIBLE);
				activity.backButton.setVisibility(View.INVISIBLE);
				activity.moreButton.setVisibility(View.INVISIBLE);
			}
			activity.detailView.stopRefreshing();
			break;
		}
		case 2000: {

			Object obj = msg.obj;
			if (obj != null && obj instanceof ArticlesInfo) {
				ArticlesInfoDetail aid = ((ArticlesInfo) obj).detail;
				if (aid != null) {
					activity.showArticleDetail(aid);
					activity.noNetLayout.setVisibility(View.GONE);
					activity.detailView.setVisibility(View.VISIBLE);
					activity.backButton.setVisibility(View.VISIBLE);
					activity.moreButton.setVisibility(View.VISIBLE);
				}
			}
			activity.detailView.stopRefreshing();
			break;
		}
		case 1000:
			activity.detailView.stopRefreshing();
			break;

		case 3004:
			SpecialInfo spi = (SpecialInfo) msg.obj;
			// A special of any type other than 2, or one without an article detail, leaves the
			// views as they are but still stops the refresh.
			if (spi != null && spi.type == 2 && spi.article.detail != null) {
				activity.showArticleDetail(spi.article.detail);
				activity.noNetLayout.setVisibility(View.GONE);
				activity.detailView.setVisibility(View.VISIBLE);
				activity.backButton.setVisibility(View.VISIBLE);
				activity.moreButton.setVisibility(View.VISIBLE);
			}
			activity.detailView.stopRefreshing();
			break;

		default:
			break;
		}
	}

}
