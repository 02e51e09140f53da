/*
 * Callback through which views hand the host a blurred wallpaper, a new wallpaper and a reset
 * flag.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.graphics.Bitmap;

public interface LockViewCallback {
    void updateGussePaper(Bitmap bitmap);

    void updatePaper(Bitmap bitmap);

    void updateReset(boolean reset);
}
