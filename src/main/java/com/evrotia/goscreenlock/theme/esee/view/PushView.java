/*
 * Lays out a logo icon above a PushNewsView, shifts both sideways by a shared offset, and forwards
 * push lists, touch and reset calls to that inner view. setOffset moves both left margins at once.
 * resetBackground animates offset back to 0 through SlideWidthListener and SlideEndAdapter.
 * onLayout gives the icon the top 74/225 of the height and gives the info view the rest, below the
 * icon margin.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.bean.ArticlesPush;
import com.evrotia.weixun.settings.prefs.LockerSettings;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Arrays;
import java.util.List;

public final class PushView extends LinearLayout implements View.OnClickListener {
	private ImageView iconView;
	private int iconBottomMargin;
	PushNewsView infoView;
	private int infoWidth;
	private int leftPadding;
	int offset;
	private int rightPadding;
	private Spanned text;
	/**
	 * Offset at the moment resetBackground starts; the animation runs from this value down to 0.
	 */
	private int savedOffset;

	public PushView(Context context) {
		super(context);
		Resources resources = getResources();
		// Both left insets come from the locker settings rather than from resources, and the
		// offset is added on top of each.
		leftPadding = LockerSettings.getInstance().getPushNewsMarginLeft();
		rightPadding = LockerSettings.getInstance().getPushNewsInfoMarginLeft();
		iconBottomMargin = resources.getDimensionPixelSize(R.dimen.push_news_icon_margin_bottom);
		offset = 0;
		infoWidth = resources.getDimensionPixelSize(R.dimen.push_news_info_width);
		text = Html.fromHtml("");
		ImageView imageView = new ImageView(context);
		iconView = imageView;
		iconView.setImageResource(R.drawable.push_logo);
		imageView.setScaleType(ImageView.ScaleType.FIT_START);
		imageView.setId(R.id.news_info_icon);

		addView(iconView);
		PushNewsView left = new PushNewsView(context);
		infoView = left;
		addView(left);
		setOrientation(LinearLayout.VERTICAL);
		updateLayoutParams();
	}

	final void updateLayoutParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = leftPadding + offset;
		params.bottomMargin = iconBottomMargin;
		iconView.setLayoutParams(params);
		// A height of -1 is MATCH_PARENT, while the width is fixed to the push_news_info_width
		// dimension.
		params = new LinearLayout.LayoutParams(infoWidth, -1);
		params.leftMargin = rightPadding + offset;
		infoView.setLayoutParams(params);
	}

	public final void setOffset(int offset) {
		this.offset = offset;
		updateLayoutParams();

		this.requestLayout();
	}

	public final void setPushes(List list) {
		infoView.setArticles(list);
	}

	public final void reset() {
		infoView.restartFlip();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public final void onClick(View v) {
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		// The icon gets the top 74/225 of the height. For 450 px that is 0 to 148, and the info
		// view then starts at 148 plus iconBottomMargin and ends at the bottom.
		iconView.layout(0 + leftPadding + offset, 0, r - l, (b - t) * 74 / 225);
		infoView.layout(0 + rightPadding + offset, (b - t) * 74 / 225 + iconBottomMargin, r - l, b - t);
	}

	public final void resetBackground() {
		savedOffset = offset;
		ValueAnimator animator = ValueAnimator.ofInt(savedOffset, 0);
		animator.setDuration(300L);
		animator.addUpdateListener(new SlideWidthListener(this));
		// When the 300 ms animation ends, SlideEndAdapter clears the background and sets offset to
		// 0.
		animator.addListener(new SlideEndAdapter(this));
		animator.start();
	}

	public final void onTouchDown() {
		// Stops the flip timer during a touch. reset restarts it, but only when exactly two pushes
		// are set.
		infoView.resetFlip();
	}

	public final ArticlesPush getCurrentPush() {
		return infoView.getTopArticle();
	}

	/**
	 * One-based; 0 when the top push is not in the list.
	 */
	public final int getCurrentIndex() {
		return infoView.getCurrentIndex();
	}

	public final List<ArticlesPush> getPushes() {
		// Always holds two entries, top then bottom, even when only one push was set; the returned
		// list has a fixed size.
		return Arrays.asList(infoView.getDisplayedArticles());
	}

	@Override
	protected final void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
}
