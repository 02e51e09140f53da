/*
 * Copies each animated integer into the thumbnail view's alpha and requests a redraw, so
 * setBitmap's 0-to-255 animator fades the thumbnail in.
 */
package com.evrotia.weixun.settings;

import com.nineoldandroids.animation.ValueAnimator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WallpaperThumbView thumbView;

    AlphaUpdateListener(WallpaperThumbView thumbView) {
        this.thumbView = thumbView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        thumbView.thumbAlpha = (Integer) animator
                .getAnimatedValue();
        thumbView.postInvalidate();
    }
}
