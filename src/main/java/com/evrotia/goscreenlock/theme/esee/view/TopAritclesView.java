/*
 * A framed block that shows up to three top-article entries and opens the tapped one in a detail
 * or special-list screen, reporting a statistics event as it does. initViews builds the children
 * once: an inflated header line, three item views, then three plain line views. onLayout places
 * the three line views by hand to draw the frame. setArticles fills the items and shows or hides
 * the frame parts by article count. onClick reads the tapped item's TopArticlesInfo, checks
 * whether the view sits inside a NewsHContainer, and chooses the launch path and intent extras
 * from the info's type.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.ActivityLauncher;
import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.bean.TopArticlesInfo;
import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.weixun.main.NewsDetailActivity;
import com.evrotia.weixun.main.NewsSpecialListActivity;

import java.util.List;

public class TopAritclesView extends LinearLayout implements View.OnClickListener {
	View topLineView;
	View leftLine;
	View rightLine;
	View bottomLine;
	TopArticlesItemView firstItem;
	TopArticlesItemView secondItem;
	TopArticlesItemView thirdItem;
	View topLeftLine;
	Context context;
	/**
	 * Thickness in pixels of the frame lines: the width of the side lines and the height of the
	 * bottom line.
	 */
	int lineHeight = 0;
	private int horizontalMargin;
	/**
	 * Raw list whose elements are cast to TopArticlesInfo; the view keeps this reference.
	 */
	List articles;

	public TopAritclesView(Context context) {
		super(context);
		this.context = context;
		initViews();

	}

	public TopAritclesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * The list must be non-null. An empty list hides the whole view and returns before any child
	 * changes. Only the first three entries are shown, and each must be a TopArticlesInfo or the
	 * cast throws.
	 */
	public final void setArticles(List articles) {

		this.articles = articles;
		if (this.articles.size() > 0) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
			return;
		}

		LayoutParams layoutParams;
		int articleNum = this.articles.size();

		// With one article the header gets the full side margin (for example 32 px on each side
		// instead of 16) and the side and bottom lines are hidden, so no box is drawn.
		if (articleNum == 1) {
			layoutParams = (LayoutParams) topLineView.getLayoutParams();
			layoutParams.leftMargin = this.horizontalMargin;
			layoutParams.rightMargin = this.horizontalMargin;
			topLineView.setLayoutParams(layoutParams);
			topLeftLine.setVisibility(View.GONE);
			leftLine.setVisibility(View.GONE);
			rightLine.setVisibility(View.GONE);
			bottomLine.setVisibility(View.GONE);
		}

		// Restores the half margins and the frame lines, because the same child views are reused
		// across calls and may have been changed by an earlier one-article call.
		if (articleNum > 1) {

			layoutParams = (LayoutParams) topLineView.getLayoutParams();
			layoutParams.leftMargin = this.horizontalMargin / 2;
			layoutParams.rightMargin = this.horizontalMargin / 2;
			topLineView.setLayoutParams(layoutParams);
			topLeftLine.setVisibility(View.VISIBLE);
			leftLine.setVisibility(View.VISIBLE);
			rightLine.setVisibility(View.VISIBLE);
			bottomLine.setVisibility(View.VISIBLE);

		}
		// Caps the count, so a list of 5 takes case 3 and entries 4 and 5 are ignored. Only the
		// single-article case passes true to the first item.
		switch (Math.min(articleNum, 3)) {
			case 1 :
				firstItem.setArticleInfo((TopArticlesInfo) articles.get(0), true);
				secondItem.setVisibility(View.GONE);
				thirdItem.setVisibility(View.GONE);
				break;
			case 2 :
				firstItem.setArticleInfo((TopArticlesInfo) articles.get(0), false);
				secondItem.setArticleInfo((TopArticlesInfo) articles.get(1), false);
				thirdItem.setVisibility(View.GONE);
				break;
			case 3 :
				firstItem.setArticleInfo((TopArticlesInfo) articles.get(0), false);
				secondItem.setArticleInfo((TopArticlesInfo) articles.get(1), false);
				thirdItem.setArticleInfo((TopArticlesInfo) articles.get(2), false);
				break;
			default :
				break;
		}
	}

	/**
	 * Builds the children in a fixed order: header, three items, then the three lines. This puts
	 * the lines last among the children.
	 */
	private void initViews() {

		horizontalMargin = getResources().getDimensionPixelSize(
				R.dimen.news_margin_left_right);
		lineHeight = getResources().getDimensionPixelSize(R.dimen.line_height);
		// Inflated with no parent, so the layout params below are set explicitly.
		topLineView = LayoutInflater.from(context).inflate(
				R.layout.top_articles_top_line_view, null);

		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = horizontalMargin / 2;
		layoutParams.rightMargin = horizontalMargin / 2;
		topLineView.setLayoutParams(layoutParams);

		leftLine = new View(context); 
		rightLine = new View(context);
		bottomLine = new View(context);
		topLeftLine = topLineView.findViewById(R.id.top_left_line);
		addView(topLineView);
		topLineView.setOnClickListener(this);

		// Semi-transparent white for all three frame lines.
		leftLine.setBackgroundColor(0x33ffffff);
		rightLine.setBackgroundColor(0x33ffffff);
		bottomLine.setBackgroundColor(0x33ffffff);

		firstItem = new TopArticlesItemView(context);

		secondItem = new TopArticlesItemView(context);
		thirdItem = new TopArticlesItemView(context);
		firstItem.setAsFirstItem();
		firstItem.setOnClickListener(this);
		secondItem.setOnClickListener(this);
		thirdItem.setOnClickListener(this);
		addView(firstItem);
		addView(secondItem);
		addView(thirdItem);
		addView(leftLine);
		addView(rightLine);
		addView(bottomLine);
		// The header and lines also report clicks, but onClick returns at once for them.
		leftLine.setOnClickListener(this);
		rightLine.setOnClickListener(this);
		bottomLine.setOnClickListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Frame lines: left and right start at the middle of the top line, bottom closes the box
		leftLine.layout(horizontalMargin / 2, topLineView.getHeight()
				/ 2 + lineHeight / 2, horizontalMargin / 2
				+ (lineHeight), bottom - top - lineHeight);

		// Coordinates are relative to this view, hence right - left. For example, with width 720,
		// margin 32, lineHeight 2, header height 40 and height 500, the left line spans x 16–18
		// and y 21–498, the right line x 702–704, and the bottom line x 16–704 and y 498–500.
		rightLine.layout(right - left - horizontalMargin / 2
				- (lineHeight), topLineView.getHeight()
				/ 2 + lineHeight / 2, right - left
				- horizontalMargin / 2, bottom - top - lineHeight);
		bottomLine.layout(horizontalMargin / 2, bottom
				- top - (lineHeight), right - left
				- horizontalMargin / 2, bottom - top);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * Returns a 1-based slot index, or -1 for any view that is not one of the three items.
	 */
	public final int getItemPosition(TopArticlesItemView view) {
		if (view == firstItem) {
			return 1;
		} else if (view == secondItem) {
			return 2;
		} else if (view == thirdItem) {
			return 3;
		} else {
			return -1;
		}
	}

	@Override
	public void onClick(View view) {
		if (view == topLineView || view == leftLine || view == rightLine
				|| view == bottomLine) {
			return;
		}
		if (!(view instanceof TopArticlesItemView)) {
			return;
		}
		// An item with no article info set does nothing on tap.
		TopArticlesInfo info = ((TopArticlesItemView) view).getArticleInfo();
		if (info == null) {
			return;
		}
		// Shown inside the lock screen container
		boolean isLocker = false;
		// Treats the view as shown in the locker only when its fifth ancestor is a NewsHContainer,
		// so this depends on the exact nesting depth above this view.
		if (getParent().getParent().getParent().getParent().getParent() instanceof NewsHContainer) {
			isLocker = true;
		}
		// Type 0 opens an article detail, type 1 opens a special list, and type 2 opens a detail
		// flagged as part of a special. Any other type is ignored.
		switch (info.type) {
			case 0 :
				ArticlesInfo ainfo = new ArticlesInfo();
				ainfo.id = info.id;
				Intent iArt = new Intent(getContext(), NewsDetailActivity.class);
				iArt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// In the locker only the id string is sent as detailinfo; otherwise the whole
				// ArticlesInfo object is sent.
				if (isLocker) {
					iArt.putExtra("detailinfo",
							ainfo.id);
				} else {
					iArt.putExtra("detailinfo",
							ainfo);
				}
				iArt.putExtra("detailwallpaper", "");
				iArt.putExtra("locker", isLocker);
				iArt.putExtra("soureceType", "1");
				// The slot label becomes the position "2_" plus the index, for example "2_2" for
				// the second item. It is sent both as an extra and in the statistics report.
				String p = "";
				if (view == firstItem) {
					p = "1";
				}
				if (view == secondItem) {
					p = "2";
				}
				if (view == thirdItem) {
					p = "3";
				} 
				iArt.putExtra("position", "2_" + p);
				String aid = ainfo.id;
				StatisticsManager.getInstance(
						getContext()).reportC000(getContext(), aid,
						"1", "1", "2_" + p, "1");
				// In the locker the launch goes through ActivityLauncher. Otherwise the context
				// must be an Activity for the cast, and the screen starts with request code 111
				// and a fade transition.
				if (isLocker) {
					ActivityLauncher.startActivity(getContext(), iArt);
				} else {
					((Activity) getContext()).startActivityForResult(iArt, 111);
					((Activity) getContext()).overridePendingTransition(
							R.anim.activity_fade_in, android.R.anim.fade_out);
				}
				break;
			case 1 :
				Intent mainIntent = new Intent(getContext(),
						NewsSpecialListActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The special list receives only the id, under the specialInfo key.
				mainIntent.putExtra("specialInfo",
						info.id);
				mainIntent.putExtra("locker", isLocker);
				mainIntent.putExtra("soureceType", "1");
				String p3 = "";
				if (view == firstItem) {
					p3 = "1";
				}
				if (view == secondItem) {
					p3 = "2";
				}
				if (view == thirdItem) {
					p3 = "3";
				} 
				mainIntent.putExtra("position", "2_" + p3);
				String id = info.id;
				StatisticsManager.getInstance(
						getContext()).reportC000(getContext(),
						id, "1", "1", "2_" + p3, "1");

				if (isLocker) {
					ActivityLauncher.startActivity(getContext(), mainIntent);
				} else {
					((Activity) getContext()).startActivityForResult(mainIntent,
							111);
					((Activity) getContext()).overridePendingTransition(
							R.anim.activity_fade_in, android.R.anim.fade_out);
				}
				break;
			// Same detail screen as type 0, but it always passes the id directly and sets special
			// to true.
			case 2 :
				Intent rIntent = new Intent(getContext(), NewsDetailActivity.class);
				rIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				rIntent.putExtra("detailinfo",
						info.id);
				rIntent.putExtra("locker", isLocker);
				rIntent.putExtra("special", true);
				rIntent.putExtra("soureceType", "1");
				String p2 = "";
				if (view == firstItem) {
					p2 = "1";
				}
				if (view == secondItem) {
					p2 = "2";
				}
				if (view == thirdItem) {
					p2 = "3";
				} 
				rIntent.putExtra("position", "2_" + p2);
				String rid = info.id;
				StatisticsManager.getInstance(
						getContext()).reportC000(getContext(),
						rid, "1", "1", "2_" + p2, "1");
				if (isLocker) {
					ActivityLauncher.startActivity(getContext(), rIntent);
				} else {
					((Activity) getContext()).startActivityForResult(rIntent, 111);
					((Activity) getContext()).overridePendingTransition(
							R.anim.activity_fade_in, android.R.anim.fade_out);
				}
				break;
			default :
				break;
		}
	}
}
