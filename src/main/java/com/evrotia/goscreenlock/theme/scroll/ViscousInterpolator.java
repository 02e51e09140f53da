/*
 * Maps animation progress through a curve that rises slowly for the first eighth of the input and
 * then nears 1 exponentially. It is scaled so that an input of 1 gives exactly 1.
 */
package com.evrotia.goscreenlock.theme.scroll;

import android.view.animation.Interpolator;

/**
 * Interpolator that simulates viscous fluid. It has an ending tail.
 */
public final class ViscousInterpolator implements Interpolator {
    static float normalization = 1.0f;
    static {
        // normalization is still 1 during this call, so the call returns the raw end value, about
        // 0.99942, and the factor becomes about 1.00058. The field's initializer must run before
        // this block.
        normalization = 1.0f / viscousFluid(1.0f);
    }
    private static float viscousFluid(float x) {
        final float VISCOUS_FLUID_SCALE = 8.0f;
        x *= VISCOUS_FLUID_SCALE;
        if (x < 1.0f) {
            x -= (1.0f - (float) Math.exp(-x));
        } else {
            // At a scaled input of 1, both pieces give 1/e, so the curve is continuous there.
            float start = 0.36787945f; // 1 / e
            x = 1.0f - (float) Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        return x * normalization;
    }

    @Override
    public final float getInterpolation(float input) {
        return viscousFluid(input);
    }
}
