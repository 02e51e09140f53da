/*
 * Shows up to three page dots, drawing the selected one with indicator_current and the rest with
 * indicator. The constructor adds three image views and reads size resources. onLayout then places
 * the views by hand from their drawables' intrinsic widths, overriding the LinearLayout
 * arrangement. setIndicator swaps drawables and visibility to match a page index and page count.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.esee.R;

public final class IndicatorView extends LinearLayout implements View.OnClickListener {

    /**
     * currentIndicator is the first dot from the left, leftIndicator the second and rightIndicator
     * the third, in the order onLayout places them.
     */
    private ImageView currentIndicator, leftIndicator, rightIndicator;
    private int width, height;
    private int indicatorPadding;
    private int currentIndicatorWidth, indicatorWidth;

    public IndicatorView(Context context) {
        super(context);
        Resources res = getResources();
        // indicatorPadding is the gap onLayout leaves between the first and second dots.
        indicatorPadding = res.getDimensionPixelSize(R.dimen.news_indicator_padding);
        width = res.getDimensionPixelSize(R.dimen.news_indicator_width);
        currentIndicatorWidth = res.getDimensionPixelSize(R.dimen.news_indicator_currentw);
        indicatorWidth = res.getDimensionPixelSize(R.dimen.news_indicator_w);

        currentIndicator = new ImageView(context);
        currentIndicator.setImageResource(R.drawable.indicator_current);
        addView(currentIndicator);
        currentIndicator.setOnClickListener(this);
        
        leftIndicator = new ImageView(context);
        leftIndicator.setImageResource(R.drawable.indicator);
        addView(leftIndicator);
        leftIndicator.setOnClickListener(this);
        
        rightIndicator = new ImageView(context);
        rightIndicator.setImageResource(R.drawable.indicator);
        addView(rightIndicator);
        rightIndicator.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public final void onClick(View v) {
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The first two dots are packed from the left edge and the third is pinned to the right
        // edge, so its gap from the second depends on w. Example: intrinsic widths of 10, padding
        // of 6 and w of 60 give the first dot 0–10, the second 16–26 and the third 50–60.
        int w = r - l;
        int h = b - t;
        width = w;
        height = h;
        currentIndicator.layout(0, 0, currentIndicator.getDrawable().getIntrinsicWidth(), h);
        leftIndicator.layout(currentIndicator.getDrawable().getIntrinsicWidth()
                + indicatorPadding, 0, currentIndicator.getDrawable().getIntrinsicWidth()
                + indicatorPadding
                + leftIndicator.getDrawable().getIntrinsicWidth(), h);
        rightIndicator.layout(w
                - rightIndicator.getDrawable().getIntrinsicWidth(), 0, w, h);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 隐藏视图
     */
    public final void hide() {
        // Same hidden state that setIndicator uses for a negative index or a single page.
        setVisibility(View.GONE);
        invalidate();
    }
    
    /**
     * 显示位置
     * 
     * @param showIndex
     *            显示索引的位置，0为第一个，1为第二个，2为第三个
     * @param count
     *            指示器数量
     */
    public final void setIndicator(int showIndex, int count) {
        // A negative index or a single page hides the bar and returns before any drawable is
        // changed.
        if (showIndex < 0 || count == 1) {
            setVisibility(View.GONE);
            invalidate();
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        // Index 0 highlights the first dot, 1 the second, and any other non-negative index the
        // third; for example, 5 highlights the third.
        if (showIndex == 0) {
            currentIndicator.setImageResource(R.drawable.indicator_current);
            leftIndicator.setImageResource(R.drawable.indicator);
            rightIndicator.setImageResource(R.drawable.indicator);
        } else if (showIndex == 1) {
            currentIndicator.setImageResource(R.drawable.indicator);
            leftIndicator.setImageResource(R.drawable.indicator_current);
            rightIndicator.setImageResource(R.drawable.indicator);
        } else {
            currentIndicator.setImageResource(R.drawable.indicator);
            leftIndicator.setImageResource(R.drawable.indicator);
            rightIndicator.setImageResource(R.drawable.indicator_current);
        }
        // With two pages the third dot is INVISIBLE, so it keeps its layout slot. Counts other
        // than 2 or 3 leave its visibility as it was.
        if (count == 2) {
            rightIndicator.setVisibility(View.INVISIBLE);
        } else if (count == 3) {
            rightIndicator.setVisibility(View.VISIBLE);
        }
        invalidate();
    }
}
