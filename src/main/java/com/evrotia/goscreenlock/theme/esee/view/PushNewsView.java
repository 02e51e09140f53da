/*
 * Shows up to two push articles as stacked rows and, only when exactly two are set, flips between
 * them on a timer. A Timer task posts to flipHandler, whose flip swaps the two rows' pushes and
 * animates offset from minus the row height up to 0. onLayout places both rows by that offset and
 * fades the lower row's text.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.bean.ArticlesPush;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class PushNewsView extends LinearLayout {
	List articles;
	Handler flipHandler;
	/**
	 * Despite its name, this holds the view's height as set by the last onLayout, and flip uses it
	 * as the slide distance; it is 0 until the first layout.
	 */
	int flipIndex;
	private int infoWidth;
	/**
	 * Vertical shift of both rows, running from minus the row height to 0 during a flip;
	 * SlideOffsetListener writes it.
	 */
	int offset;
	private TimerTask flipTask;
	private Timer flipTimer;
	private PushNewsInfoView topView;
	private PushNewsInfoView bottomView;

	public PushNewsView(Context context) {
		super(context);
		topView = new PushNewsInfoView(getContext());
		topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		flipHandler = new FlipHandler(this);
		flipIndex = 0;
		this.addView(topView);
		topView.setVisibility(View.INVISIBLE);
		bottomView = new PushNewsInfoView(getContext());
		this.addView(bottomView);
		bottomView.setVisibility(View.INVISIBLE);
		infoWidth = getResources().getDimensionPixelSize(R.dimen.push_news_info_width);
		flipTimer = new Timer();
		flipTask = new InitialFlipTask(this);
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		flipIndex = b - t;
		// The rows are stacked: top spans offset..offset+h and bottom spans offset+h..offset+2h,
		// so at offset -h only the bottom row lies inside the view.
		topView.layout(0, 0 + offset, r - l, offset + flipIndex);
		bottomView.layout(0, offset + flipIndex, r - l, offset + flipIndex * 2);
		// Alpha grows as offset goes negative: height 100 and offset -50 give 255*50/100 = 127.
		// Offset 0 gives 0, so at rest the lower row's text is fully transparent.
		int alpha = (int)(255 * -offset / ((double)flipIndex * 1));
		bottomView.getTextView().setTextColor(Color.argb(alpha, 255, 255, 255));
	}

	public final void setArticles(List articles) {
		this.articles = articles;
		offset = 0;
		resetFlip();
		topView.setVisibility(View.INVISIBLE);
		bottomView.setVisibility(View.INVISIBLE);
		if(articles.size() > 0) {
			// The top row shows the last article and the bottom row the first; with one article
			// only the top row becomes visible.
			topView.setPush(((ArticlesPush)articles.get(articles.size() - 1)));
			topView.setVisibility(View.VISIBLE);
			if(articles.size() > 1) {
				bottomView.setPush(((ArticlesPush)articles.get(0)));
				bottomView.setVisibility(View.VISIBLE);
			}
		}

		restartFlip();
	}

	public final void restartFlip() {
		if(articles != null && articles.size() == 2) {
			// A cancelled Timer cannot schedule again, so both the timer and the task are
			// replaced. The first flip comes after 1000 ms, then one every 4000 ms.
			flipTimer.cancel();
			flipTask.cancel();
			flipTimer = new Timer();
			flipTask = new FlipTask(this);
			flipTimer.schedule(flipTask, 1000, 4000);
		}
	}

	public final void resetFlip() {
		// Stops the flips and snaps the rows back to offset 0; restartFlip must be called to
		// resume, because this Timer cannot be reused.
		flipTimer.cancel();
		offset = 0;
		this.requestLayout();
	}

	public final ArticlesPush getTopArticle() {
		return topView.getPush();
	}

	public final int getCurrentIndex() {
		// One-based position of the top row's push in the list; a push not found in the list gives
		// 0.
		return articles.indexOf(topView.getPush()) + 1;
	}

	public final ArticlesPush[] getDisplayedArticles() {
		ArticlesPush[] array = {topView.getPush(), bottomView.getPush()};
		return array;
	}

	public final void flip() {
		if(articles.size() == 2) {
			// The 700 ms slide is shorter than the 4000 ms timer period, so each slide finishes
			// before the next flip starts.
			ValueAnimator animator = ValueAnimator.ofInt(-flipIndex, 0);
			animator.setDuration(700L);
			animator.addUpdateListener(new SlideOffsetListener(this));
			animator.start();
			ArticlesPush bottomPush = bottomView.getPush();
			ArticlesPush topPush = topView.getPush();
			// The pushes are swapped at once, and the animation then slides both rows down from -h
			// so the new top row comes into view.
			bottomView.setPush(topPush);
			topView.setPush(bottomPush);
		}
	}
}
