package com.evrotia.weixun.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.settings.prefs.LockerSettings;

public class SettingsContainer extends ViewGroup {

    View mainView;

    MainSettingsPanel binder;

    Context context;

    public SettingsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public SettingsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Settings must be initialised before MainSettingsPanel reads them in setupItems.
        LockerSettings.init(context);
        mainView = LayoutInflater.from(context).inflate(R.layout.main_settings, null);
        binder = new MainSettingsPanel(mainView);
        binder.setupItems();

        addView(mainView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The parent's l, t, r, b are given to the child as they are. The child's position is
        // relative to this container, so a nonzero offset pushes it out of place.
        mainView.layout(l, t, r, b);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The child is measured with the same specs as the container, so both end up the same
        // size.
        mainView.measure(widthMeasureSpec, heightMeasureSpec);
    }

}
