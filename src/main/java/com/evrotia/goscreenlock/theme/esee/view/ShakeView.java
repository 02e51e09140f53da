/*
 * Shows a single-line news text that can be dragged sideways by offset and, while active, paints a
 * guide icon and hint text beside it. updateLayoutParams turns margin plus offset into the text
 * view's left margin. onTouchUp animates offset back to 0, and the end adapter then stops the
 * guide. dispatchDraw paints the guide after the children and invalidates itself, so it redraws
 * every frame until active is cleared.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.nineoldandroids.animation.ValueAnimator;

public final class ShakeView extends LinearLayout implements View.OnClickListener {

	private Bitmap guideIcon;
	private Bitmap leftGuideIcon;
	private int iconMargin;
	private String guideText;
	private String leftGuideText;
	private int infoMargin;
	private Paint paint;
	public boolean dismissed;
	/**
	 * Set by onTouchDown and cleared by stopGuide; dispatchDraw paints the guide only while it is
	 * true.
	 */
	private boolean active;
	/**
	 * Left inset of the text. It comes from the constructor argument, or from the
	 * shake_news_min_margin dimension when that argument is 0, and getPaddingLeft reports it.
	 */
	private int margin;
	private int textHeight;
	private int textDescent;
	/**
	 * When margin plus offset passes this value, the guide switches to the left-hand icon and
	 * text.
	 */
	private int rangeLimit;
	private int iconHeight;
	private int iconWidth;
	private int leftTextWidth;

	/**
	 * Horizontal drag shift added to margin; setOffset and the animation listeners write it.
	 */
	int offset;
	private int startOffset;
	private TextView textView;
	private int textColor;
	private int textSize;
	private Spanned text;
	private int textMargin;

	public ShakeView(Context context, int paddingLeft) {
		super(context);
		this.dismissed = false;
		this.active = false;
		this.margin = paddingLeft;
		Resources res = this.getResources();
		this.leftGuideText = context.getString(R.string.unlock_left_guide_info);
		this.guideText =context.getString(R.string.unlock_guide_info);
		this.iconMargin = res.getDimensionPixelSize(R.dimen.shake_news_guideicon_margin);
		this.infoMargin = res.getDimensionPixelSize(R.dimen.shake_news_guideinfo_margin);
		this.textMargin = res.getDimensionPixelSize(R.dimen.shake_news_textmargin);
		// Only exactly 0 falls back to the minimum; a negative argument is kept as given.
		if(this.margin == 0) {
			this.margin = res.getDimensionPixelSize(R.dimen.shake_news_min_margin);
		}
		this.rangeLimit = res.getDimensionPixelSize(R.dimen.shake_news_guideinfo_range);
		this.offset = 0;
		this.textColor = 0xFFFFFFFF;
		this.textSize = res.getDimensionPixelSize(R.dimen.push_news_info_size);
		this.textView = new TextView(context);
		this.textView.setId(R.id.shake_info_text);
		this.textView.setText(this.text);
		this.textView.setBackgroundResource(R.drawable.shake_bg);
		this.textView.setTextColor(this.textColor);
		this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
		this.textView.setGravity(Gravity.CENTER_VERTICAL);
		this.textView.setSingleLine();
		this.addView(this.textView);
		this.updateLayoutParams();
		this.guideIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.locker_guide_icon);
		this.leftGuideIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.locker_guide_left_icon);
		// Both icons are positioned with these measurements, which are taken from guideIcon.
		this.iconWidth = this.guideIcon.getWidth();
		this.iconHeight = this.guideIcon.getHeight();
		this.paint = new Paint();
		this.paint.setColor(0xE5FFFFFF);
		this.paint.setTextSize(((float)this.textSize));
		this.paint.setAntiAlias(true);
		Paint.FontMetrics metrics = this.paint.getFontMetrics();
		// ascent is negative, so descent minus ascent is the full line height; ceil rounds it up
		// to whole pixels.
		this.textHeight = ((int)Math.ceil(((double)(metrics.descent - metrics.ascent))));
		this.textDescent = ((int)Math.ceil(((double)metrics.descent)));
		// Measured once here; the left hint text is right-aligned against its icon using this
		// width.
		this.leftTextWidth = ((int)this.paint.measureText(this.leftGuideText));
	}

	final void updateLayoutParams() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				-2, -2);
		// The drag moves the text by changing its left margin, so each offset change needs this
		// call followed by a new layout.
		layoutParams.leftMargin = margin + offset;
		this.textView.setLayoutParams(layoutParams);
		this.textView.setPadding(this.textMargin, 0, this.textMargin, 0);
	}

	@Override
	public final int getPaddingLeft() {
		// Returns margin, not the padding set on this view.
		return this.margin;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
		this.updateLayoutParams();
		this.requestLayout();
	}

	public final void onTouchUp() {
		this.startOffset = this.offset;
		// Animates from the current offset back to 0 in 300 ms. ShakeOffsetListener moves the
		// text, and ShakeEndAdapter ends the guide.
		ValueAnimator animator = ValueAnimator.ofInt(this.startOffset, 0);
		animator.setDuration(300L);
		animator.addUpdateListener(new ShakeOffsetListener(this));
		animator.addListener(new ShakeEndAdapter(this));
		animator.start();
	}

	public final void setNewsText(Spanned text) {
		this.text = text;
		this.textView.setText(((CharSequence)this.text));
		this.invalidate();
	}

	public final void onTouchDown() {
		this.active = true;
		// postInvalidate lets the redraw be requested from any thread.
		this.postInvalidate();
	}

	public final void stopGuide() {
		this.active = false;
		this.postInvalidate();
	}

	public final void setDismissed(boolean dismissed) {
		this.dismissed = dismissed;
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
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(this.active) {
        	// guide is drawn on the left once the text has been dragged past the range
        	if(margin + offset > rangeLimit) {
        		canvas.save();
        		// The icon ends iconMargin to the left of the text's left edge, and the hint text
        		// ends infoMargin further left, placed by its measured width.
        		int iconX = this.margin + offset - this.iconMargin - this.iconWidth;
        		int iconY = (this.getHeight() - this.iconHeight) / 2;
        		canvas.drawBitmap(this.leftGuideIcon, ((float)iconX), ((float)iconY), null);
        		int height = this.getHeight();
        		// The baseline is the height minus the gap below the centred line minus the
        		// descent. For height 60, textHeight 20 and descent 5 it is 60 - 20 - 5 = 35,
        		// which centres the line vertically.
        		canvas.drawText(this.leftGuideText, ((float)(iconX - this.infoMargin - this.leftTextWidth)), ((float)(height - (this.getHeight() - this.textHeight) / 2 - this.textDescent)), this.paint);
        		canvas.restore();
        		// Invalidating inside the draw keeps frames coming for as long as active stays
        		// true.
        		this.invalidate();
        	}
        	else {
        		canvas.save();
        		// To the right of the text view: the icon sits after iconMargin, and the hint
        		// follows after the icon width plus infoMargin.
        		int x = this.margin + offset + this.textView.getWidth() + iconMargin;
        		int y = (this.getHeight() - this.iconHeight) / 2;
        		canvas.drawBitmap(this.guideIcon, ((float)x), ((float)y), null);
        		x += (iconWidth + infoMargin);
        		y = this.getHeight();
        		canvas.drawText(this.guideText, ((float)x), ((float)(y - (this.getHeight() - this.textHeight) / 2 - this.textDescent)), this.paint);
        		canvas.restore();
        		this.invalidate();
        	}
        }
    }


	public final int getGuideX() {
		// Same x as the right-hand guide icon with offset 0.
		return margin + textView.getWidth() + iconMargin;
	}
}
