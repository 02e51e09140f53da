/*
 * A header bar with a logo on the left and a refresh icon at the bottom right; the year and
 * month/day are drawn beside the logo. dispatchDraw shifts all content up by the height minus
 * mOffset, so an offset equal to the height shows the whole bar and 0 hides it.
 * updateOffsetByScroll, setBarHeight and scrollToTop all go through setOffset, which redraws only
 * when the value changes. The refresh icon spins until it is stopped, and animating keeps a second
 * spin from starting.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TitleBar extends RelativeLayout implements ViewLifecycle, View.OnClickListener {

	private static Typeface typeface;
	/**
	 * X and Y are recomputed on each draw as the text origin.
	 */
	private int X = 0;
	private int Y = 0;
	private int yearTextSize;
	private int dateTextSize;
	private int yearTextHeight;
	private int dateTextHeight;
	private int yearDescent;
	private int dateDescent;
	private Paint paint = null;
	private ImageView logo;
	private ImageView refreshIcon;
	boolean animating = false;
	private int margin;
	private int dateSpacing;
	private int dateSpacingTop;

	/**
	 * Visible height of the bar in pixels; it starts at 0, which hides the bar.
	 */
	private int mOffset = 0; 
	private String yearText;
	private String dateText;
	
	public TitleBar(Context context) {
		super(context);
		
		typeface = Typeface.createFromAsset(context.getAssets(), "font/Ostrich Black.ttf");
		
		Resources res = getResources();
		margin = res.getDimensionPixelSize(R.dimen.news_margin_left_right);
		dateSpacing = res.getDimensionPixelSize(R.dimen.top_logo_date_distance);
		dateSpacingTop = res.getDimensionPixelSize(R.dimen.top_logo_date_distance_top);
		yearTextSize = LockerSettings.getInstance().getTopDateYearSize();
		dateTextSize = LockerSettings.getInstance().getTopDateMonthSize();
		
		logo = new ImageView(context);
		logo.setId(R.id.top_container_logo);
		logo.setImageResource(R.drawable.top_logo);
		logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		addView(logo);
		
		Date date  = new Date();
		// Both strings are taken once, when the bar is built.
		yearText = new SimpleDateFormat("yyyy").format(date);
		dateText = new SimpleDateFormat("MM/dd").format(date);
		
		refreshIcon = new ImageView(context);
		refreshIcon.setImageResource(R.drawable.refresh_icon);
		addView(refreshIcon);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.leftMargin = margin;
		logo.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin = margin;
		refreshIcon.setLayoutParams(params);
		
		paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);
        paint.setTextSize(yearTextSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The height runs from the font top to the descent, rounded up, e.g. top -40.2 and descent
        // 9.8 give 50 and a descent of 9.
        yearTextHeight = (int)Math.ceil(fm.descent - fm.top);
        yearDescent = (int)fm.descent;
        paint.setTextSize(dateTextSize);
        fm = paint.getFontMetrics();
        dateTextHeight = (int)Math.ceil(fm.descent - fm.top);
        dateDescent = (int)fm.descent;
	}
	
	public void startRefreshAnimation() {
		if (!animating) {
			animating = true;
			// One full turn about the centre every 600 ms, at a constant speed, repeating without
			// end.
			RotateAnimation anim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(-1);
			anim.setDuration(600);
			refreshIcon.startAnimation(anim);
		}
	}
	
	public void stopRefreshAnimation() {
		// Cancelling and then clearing returns the icon to rest, and resetting animating lets a
		// later start run again.
		if (refreshIcon.getAnimation() != null) {
			refreshIcon.getAnimation().cancel();
		}
		refreshIcon.clearAnimation();
		animating = false;
	}
	
	public View getRefreshView() {
		return refreshIcon;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for(int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		// E.g. with a height of 120 and an offset of 30, the content is drawn 90 px higher, so
		// only its bottom 30 px show.
		canvas.translate(0, -getHeight() + mOffset);
		super.dispatchDraw(canvas);
		
		X = logo.getRight() + dateSpacing;
		// The baseline is placed so that the top of the year text touches the top of the bar.
		Y = yearTextHeight - yearDescent;
		paint.setTextSize(yearTextSize);
		canvas.drawText(yearText, X, Y, paint);
		
		paint.setTextSize(dateTextSize);
    	// The date baseline is tied to the logo's bottom, lifted by the date height and
    	// dateSpacingTop and shifted by the year baseline.
    	canvas.drawText(dateText, X, logo.getBottom() - dateTextHeight - dateSpacingTop + Y, paint);
		
		canvas.restore();
	}

	
	@Override
	public void onClick(View v) {
	}

	/**
	 * When last is false the bar is shown whole; otherwise the offset scales with the distance,
	 * e.g. height 120, scrollY 50, firstItemTop 20 and firstItemAdjTop 60 give a diff of 30 and an
	 * offset of 60. A zero firstItemAdjTop makes the float division infinite, and the int cast
	 * turns that into Integer.MAX_VALUE.
	 */
	public void updateOffsetByScroll(int scrollY, int firstItemTop, int firstItemAdjTop, boolean last) {
		if (!last) {
			setOffset(getHeight());
		} else {
			int diff = Math.abs(scrollY - firstItemTop);
			int offset = (int) ((float) (getHeight() * diff) / firstItemAdjTop);
			setOffset(offset);
		}
	}

	/**
	 * Shows the bar at the given height: the whole bar when it is laid out that tall.
	 */
	public void setBarHeight(int height) {
		setOffset(height);
	}

	/**
	 * Brings the bar fully back into view.
	 */
	public void scrollToTop() {
		setOffset(getHeight());
	}

	/**
	 * Only zero makes the bar INVISIBLE, and every other value, negatives included, makes it
	 * VISIBLE; an unchanged value returns without a redraw.
	 */
	public void setOffset(int offset) {
		if (offset != mOffset) {
			mOffset = offset;
			if (mOffset == 0) {
				setVisibility(View.INVISIBLE);
			} else {
				setVisibility(View.VISIBLE);
			}
			invalidate();
		}
	}
	
	/**
	 * The ViewLifecycle callbacks do nothing here.
	 */
	@Override
	public void hide() {
	}

	@Override
	public void release() {
	}

	@Override
	public void restoreState(Bundle data) {
	}

	@Override
	public void saveState2(Bundle data) {
	}

	@Override
	public void show() {
	}
}
