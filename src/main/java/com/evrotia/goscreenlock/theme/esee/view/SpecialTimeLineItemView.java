/*
 * Shows one timeline row: an article's elapsed-time label, its date, a title that wraps to the
 * row's width, and a content panel that opens and closes. The owner calls setExpanded, then
 * markLast if needed, then bind, because bind reads the expanded flag. Title wrapping waits for
 * onLayout, when the width is known, and the title view ignores every wrap call after the first
 * that has a width. Tapping the title shows or hides the content panel and loads or recycles its
 * images.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.bean.special.component.SpecialArticlesComponent;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SpecialTimeLineItemView extends RelativeLayout implements View.OnClickListener {

    private LayoutInflater inflater;
    
    /**
     * Null until bind gets a non-null article, and onLayout skips title wrapping while it is null.
     */
    SpecialArticlesComponent article;
    
    private View logoView;
    private View lastLineView;
    private TextView dayCountView;
    private TextView dateView;
    private SpecialTimelineTitleView titleView;
    private SpecialArticlesItemView contentPanel;
    private View relativeView;
    
    /**
     * Set only by setExpanded. bind reads it to choose between loading images and restoring the
     * title for an article with no content.
     */
    private boolean expanded = false;
    /**
     * Set by markLast so that onClick leaves the zero-height bottom spacer as it is instead of
     * resetting it to a padding size.
     */
    private boolean latestCollapsed = false;

    public SpecialTimeLineItemView(Context context) {
        super(context);
        init();
    }
    
    public SpecialTimeLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public SpecialTimeLineItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
     
    private void init() {
        inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.special_list_latest_item, this);
        
        logoView = findViewById(R.id.latest_logo);
        lastLineView = findViewById(R.id.last_line);
        dayCountView = (TextView)findViewById(R.id.day_count);
        dateView = (TextView)findViewById(R.id.news_date);
        // The setting is applied as raw pixels to both the elapsed-time label and the date label,
        // so the two always share one size.
        int size = LockerSettings.getInstance().getSpecialsTimeLineDateSize();
        dayCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        titleView = (SpecialTimelineTitleView)findViewById(R.id.special_item_title_panel);
        contentPanel = (SpecialArticlesItemView)findViewById(R.id.content_panel);
        
        relativeView = findViewById(R.id.relative_view);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The title can only be wrapped once a width exists, so wrapping happens here and not in
        // bind. For example, a 720 px row with a 60 px left padding wraps the title into 660 px.
        if (article != null) { 
            int width = r - l;
            width -= getResources().getDimensionPixelSize(R.dimen.special_timeline_left_padding);
            titleView.setWrappedText(article.title, width);
        }
    }
    
    public final void bind(SpecialArticlesComponent article, String cycle) {
        if (article != null) {
            this.article = article;
            
            // Both labels read the time string as seconds since the epoch, and cycle sets how
            // finely they count.
            dayCountView.setText(formatTimeAgo(article.time, cycle));
            dateView.setText(formatDate(article.time, cycle));
            // Without both content and id there is nothing to expand. The title gets no click
            // listener, and the icon and divider are hidden.
            if (article.content == null || article.content.length() == 0 || article.id == null || article.id.length() == 0) {
                // With no content, an expanded row would show only an empty panel, so the title
                // comes back and asks for its bottom rule. enableDivider still works here because
                // the title is wrapped later, in onLayout.
                if (expanded) {
                    titleView.setVisibility(View.VISIBLE);
                    contentPanel.setVisibility(View.GONE);
                    titleView.enableDivider();
                    relativeView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.special_timeline_latest_padding_bottom);
                } 
                titleView.hideIcon();
                titleView.setDividerVisibility(INVISIBLE);
            } else {
                // Only a row that starts expanded loads its images now. Collapsed rows load them
                // when the title is tapped.
                contentPanel.setComponent(article);
                if (expanded) {
                    contentPanel.loadImages();
                }
                titleView.setOnClickListener(this);
            }
            
        }
    }

    /**
     * A time that fails to parse gives an empty string. The minute cycle adds hours and minutes,
     * and any other cycle shows only the day, in the default time zone.
     */
    private static String formatDate(String date, String cycle) {
        String result = "";
        try {
            long time = Long.parseLong(date);
            Date d = new Date(time * 1000);
            if ("minute".equals(cycle)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                result = sdf.format(d);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                result = sdf.format(d);
            }
        } catch (Exception e) {
        }
        
        return result;
    }
    
    /**
     * Counts elapsed time against the current clock. With the minute cycle, 45 minutes gives 45
     * with a minutes-ago suffix, and 150 minutes gives 2 with an hours-ago suffix, since 150 / 60
     * truncates. Any other cycle counts whole days: 3.5 days gives day 3, and less than one day
     * gives day 1. A future time gives an empty string.
     */
    private static String formatTimeAgo(String date, String cycle) {
        String result = "";
        try {
            long time = Long.parseLong(date);
            if ("minute".equals(cycle)) {
                long dif = System.currentTimeMillis() - time * 1000;
                int min = (int)(dif / 1000 / 60);
                if (min < 0) {
                    result = "";
                } else if (min < 60) {
                    result = min + "分钟前";
                } else {
                    result = (min / 60) + "小时前";
                }
            } else {
                long dif = System.currentTimeMillis() - time * 1000;
                int day = (int)(dif / 1000 / 60 / 60 / 24);
                if (day < 0) {
                    result = "";
                } else if (day == 0) {
                    result = "第" + "1天";
                } else {
                    result = "第" + day + "天";
                }
            }
        } catch (Exception e) {
        }
        
        return result;
    }
    
    /**
     * Each state sets its own bottom spacer height, so markLast must come after this call for its
     * zero height to last.
     */
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (this.expanded) {
            logoView.setVisibility(VISIBLE);
            lastLineView.setVisibility(VISIBLE);
            titleView.setVisibility(GONE);
            contentPanel.setVisibility(VISIBLE);
            relativeView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.special_timeline_latest_padding_bottom);
        } else {
            logoView.setVisibility(GONE);
            lastLineView.setVisibility(GONE);
            titleView.setVisibility(VISIBLE);
            titleView.setDividerVisibility(GONE);
            contentPanel.setVisibility(GONE);
            titleView.setIconResource(R.drawable.special_export_icon);
            relativeView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.special_timeline_normal_padding_bottom);
        }
    }
    
    /**
     * Removes the bottom spacer under the final row. The flag stops later title taps from putting
     * it back.
     */
    public final void markLast() {
        relativeView.getLayoutParams().height = 0;
        latestCollapsed = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.special_item_title_panel:
                // The content panel's visibility is the toggle state, so the icon, divider, spacer
                // and images always switch with it.
                if (contentPanel.getVisibility() == GONE) {
                    contentPanel.setVisibility(VISIBLE);
                    titleView.setDividerVisibility(VISIBLE);
                    titleView.setIconResource(R.drawable.special_pack_up_icon);
            
                    if (!latestCollapsed) {
                        relativeView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.special_timeline_latest_padding_bottom);
                    }
                    contentPanel.loadImages();
                } else {
                    contentPanel.setVisibility(GONE);
                    titleView.setDividerVisibility(GONE);
                    titleView.setIconResource(R.drawable.special_export_icon);
                    if (!latestCollapsed) {
                        relativeView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.special_timeline_normal_padding_bottom);
                    }
                    contentPanel.recycleImages();
                }
                break;
            default:
                break;
        }
    }
    
}
