package com.evrotia.weixun.settings;

/**
 * Copies each animation value into the thumbnail's alpha and redraws.
 */
final class AlphaUpdateListener implements com.a.a.t {
    final WallpaperThumbView thumbView;

    AlphaUpdateListener(WallpaperThumbView thumbView) {
        this.thumbView = thumbView;
    }

    @Override
    public final void a(com.a.a.m animator) {
        thumbView.thumbAlpha = (Integer) animator
                .c();
        thumbView.postInvalidate();
    }
}
