/*
 * Base view for a transition from fromView to toView. When its own animation starts, it snapshots
 * both views into drawing-cache bitmaps. When the animation ends, it detaches the FlipAnimation
 * and frees those caches. FlipAnimation calls applyFlip on each frame, and here that method does
 * nothing.
 */
package com.evrotia.goscreenlock.transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

public class TransitionView extends View {
    protected boolean flipEnabled = true;
    protected View fromView;
    protected View toView;

    protected FlipAnimation flipAnimation;
    protected Matrix matrix = new Matrix();
    protected Bitmap fromBitmap;
    protected Bitmap toBitmap;

    public TransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransitionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the protected matrix field in place of the transform matrix of View itself.
     */
    @Override
    public Matrix getMatrix() {
        return matrix;
    }

    @Override
    protected void onAnimationStart() {
        if (fromView != null) {
            // The cache is enabled before it is built so that getDrawingCache returns the
            // snapshot. The bitmaps stay usable only until onAnimationEnd destroys the caches.
            fromView.setDrawingCacheEnabled(true);
            fromView.buildDrawingCache();
            fromBitmap = fromView.getDrawingCache();
        }
        if (toView != null) {
            toView.setDrawingCacheEnabled(true);
            toView.buildDrawingCache();
            toBitmap = toView.getDrawingCache();
        }
        super.onAnimationStart();
    }

    @Override
    protected void onAnimationEnd() {
        // Detaching comes first so that the animation stops forwarding frames before the bitmaps
        // are cleared.
        if (flipAnimation != null) {
            flipAnimation.detach();
            flipAnimation = null;
        }
        if (fromView != null) {
            fromView.setDrawingCacheEnabled(false);
            fromView.destroyDrawingCache();
            fromBitmap = null;
        }
        if (toView != null) {
            toView.setDrawingCacheEnabled(false);
            toView.destroyDrawingCache();
            toBitmap = null;
        }
        super.onAnimationEnd();
    }

    /**
     * Hook for subclasses, which receive the interpolated time from FlipAnimation.
     */
    protected void applyFlip(float interpolatedTime) {
    }
}
