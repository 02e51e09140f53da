/*
 * An Animation that changes no bounds or matrix itself and passes each interpolated time to its
 * TransitionView's applyFlip, until detach clears the view or the animation has ended.
 */
package com.evrotia.goscreenlock.transition;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
    TransitionView transitionView;

    @Override
    public final boolean willChangeBounds() {
        return false;
    }

    @Override
    public final boolean willChangeTransformationMatrix() {
        return false;
    }

    /**
     * TransitionView.onAnimationEnd calls this so that later frames no longer reach the view.
     */
    public final void detach() {
        transitionView = null;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        if (transitionView != null && !hasEnded()) {
            transitionView.applyFlip(interpolatedTime);
        }
    }
}
