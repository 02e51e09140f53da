/*
 * An ImageView used as a probe: on attach and on each configuration change it re-measures the
 * display. It then tells its ConfigListener true when the display is taller than wide, and false
 * otherwise.
 */
package com.evrotia.goscreenlock.engine;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.ImageView;

import com.evrotia.goscreenlock.util.DisplayUtils;

/**
 * Dedicate to receive onConfiguration changed by Android framework when screen
 * rotated.
 */
public final class TopStatusView extends ImageView {
    /**
     * Records that true was sent, so later configuration changes send true again only after a
     * false has reset it; false is sent on every wider change.
     */
    private boolean attached = false;

    private ConfigListener listener;


    public TopStatusView(final Context context, ConfigListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        Log.d("cover", "TopStatusView onConfigurationChanged :::::");
        super.onConfigurationChanged(newConfig);

        DisplayUtils.initDensity(getContext());
        if (DisplayUtils.screenWidth < DisplayUtils.screenHeight) {
            if (listener != null && !attached) {
                attached = true;
                listener.onConfigChanged(true); // fullscreen
            }
        } else {
            attached = false;
            if (listener != null) {
                listener.onConfigChanged(false); // unfullscreen
            }
        }
    }


    @Override
    protected final void onAttachedToWindow() {
        DisplayUtils.initDensity(getContext());
        // On attach, true is sent even if it was sent before, and a wider display sends nothing.
        if (DisplayUtils.screenWidth < DisplayUtils.screenHeight) {
            if (listener != null) {
                attached = true;
                listener.onConfigChanged(true); // fullscreen
            }
        }

        super.onAttachedToWindow();
    }
}
