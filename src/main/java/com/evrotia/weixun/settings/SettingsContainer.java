/*
 * A ViewGroup that inflates main_settings and shows it as its only child, filling its whole area.
 * Both constructors call initView, which first initializes LockerSettings with the context. It
 * then hands the inflated view to MainSettingsPanel to set up its items before adding it.
 */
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
        // This runs before the panel is built and setupItems is called.
        LockerSettings.init(context);
        // Inflated with a null parent, so the child has no layout params from this container until
        // addView is called.
        mainView = LayoutInflater.from(context).inflate(R.layout.main_settings, null);
        binder = new MainSettingsPanel(mainView);
        binder.setupItems();

        addView(mainView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The child fills this container, starting at its own origin. The child's position is
        // relative to this container, so the parent's offset is not applied.
        mainView.layout(0, 0, r - l, b - t);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The container's own specs are passed through unchanged, so the child is measured under
        // the same limits as the container.
        mainView.measure(widthMeasureSpec, heightMeasureSpec);
    }

}
