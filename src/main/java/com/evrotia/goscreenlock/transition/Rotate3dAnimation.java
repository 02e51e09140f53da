/*
 * Rotates the view about its own vertical centre line from fromDegrees to toDegrees, which default
 * to 0 and -90. Each frame a shared Camera builds the 3D matrix, and initialize must run first to
 * set the pivot.
 */
package com.evrotia.goscreenlock.transition;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotate the view on the Y axis between two specified angles.
 * This animation also adds a translation on the Z axis (depth) to improve the
 * effect.
 */
public final class Rotate3dAnimation extends Animation {
    float fromDegrees = 0.0f;

    float toDegrees = -90.0f;

    float centerX;

    float centerY;

    Camera camera = new Camera();

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot is the centre of the view itself, resolved once when the animation learns its
        // size.
        centerX = resolveSize(RELATIVE_TO_SELF, 0.5f, width, parentWidth);
        centerY = resolveSize(RELATIVE_TO_SELF, 0.5f, height, parentHeight);
    }

    @Override
    public final boolean willChangeBounds() {
        return false;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();
        final float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        // cos(|angle| - pi/2) equals sin(|angle|), so depth scales with half the width: 0 at 0
        // degrees and centerX at -90 degrees, and the view recedes as it turns edge-on.
        final double radian = Math.abs(Math.toRadians(degrees)) - Math.PI / 2;
        final float translateZ = (float) Math.cos(radian) * centerX;

        // save and restore keep the state of the shared Camera from building up across frames.
        camera.save();
        camera.translate(0.0f, 0.0f, translateZ);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving by minus the centre before the rotation and plus the centre after it makes the
        // turn pivot on the centre, not on the top-left corner.
        matrix.postTranslate(centerX, centerY);
        matrix.preTranslate(-centerX, -centerY);
    }
}
