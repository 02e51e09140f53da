/*
 * Shows a titled list of timeline rows built from a timeline component. Each article becomes one
 * SpecialTimeLineItemView added to the list panel, and the title size comes from the locker
 * settings.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.bean.special.component.SpecialArticlesComponent;
import com.evrotia.weixun.bean.special.component.SpecialTimelineComponent;
import com.evrotia.weixun.settings.prefs.LockerSettings;

public class SpecialTimelineView extends LinearLayout {
    
    private LayoutInflater inflater;
    private LinearLayout newsListPanel;

    public SpecialTimelineView(Context context) {
        super(context);
        init();
    }
    
    public SpecialTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init() {
        inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.special_timeline_layout, this);
        TextView titleView = (TextView)findViewById(R.id.time_line_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LockerSettings.getInstance().getSpecialsTimeLineTitleSize());
        newsListPanel = (LinearLayout)findViewById(R.id.special_news_list_panel);
    }

    /**
     * Rows are appended and never cleared, so a second call lists the articles again. A null
     * component adds nothing. The first row starts expanded and the last loses its bottom spacer;
     * a single article gets both.
     */
    public final void setTimeline(SpecialTimelineComponent component) {
        if (component != null) {
            int size = component.articles.size();
            // add views
            for (int i=0; i<size; i++) {
                SpecialTimeLineItemView view = new SpecialTimeLineItemView(getContext());
                if (i == 0) {
                    view.setExpanded(true);
                } else {
                    view.setExpanded(false);
                }
                if (i == size - 1) {
                    view.markLast();
                }
                // The component's title is passed as the cycle, so a title of "minute" gives
                // minute and hour labels and any other title gives day counts.
                view.bind((SpecialArticlesComponent)component.articles.get(i), component.title);
                newsListPanel.addView(view);
            }
        }
    }
    
}
