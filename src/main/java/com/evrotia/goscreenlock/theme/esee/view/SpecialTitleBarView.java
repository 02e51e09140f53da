/*
 * Inflates the title-bar layout and shows the title text of a title-bar component.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.bean.special.component.SpecialTitleBarComponent;

public class SpecialTitleBarView extends FrameLayout {

    private LayoutInflater inflater;
    
    private TextView titleText;

    public SpecialTitleBarView(Context context) {
        super(context);
        init();
    }
    
    public SpecialTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpecialTitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
        inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.special_title_bar_layout, this);
        titleText = (TextView)findViewById(R.id.special_title_bar);
    }
    
    /**
     * The component must be non-null because its title is read directly. The new text replaces any
     * earlier title.
     */
    public final void setComponent(SpecialTitleBarComponent component) {
        titleText.setText(component.title);
    }
    
}
