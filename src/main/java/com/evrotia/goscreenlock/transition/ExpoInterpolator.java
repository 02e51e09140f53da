/*
 * Maps animation progress through a base-2 exponential curve chosen by easingType: 0 eases out, 1
 * eases in, 2 eases in then out, and any other value returns the input unchanged.
 */
package com.evrotia.goscreenlock.transition;

import android.view.animation.Interpolator;

public final class ExpoInterpolator implements Interpolator {
    int easingType;

    @Override
    public final float getInterpolation(float input) {
        float output;
        switch (easingType) {
        case 0:
            // EASE OUT
            output = 1.0F - (float) Math.pow(2.0, -10.0F * input);
            break;
        case 1:
            // EASE IN
            output = (float) Math.pow(2.0, 10.0F * input - 10.0F);
            break;
        case 2:
            // EASE BOTH
            if ((input *= 2.0F) < 1.0F) {
                output = (float) Math.pow(2.0, 10.0F * input - 10.0F) * 0.5F;
            } else {
                output = 1.0F - (float) Math.pow(2.0, 10.0F - 10.0F * input) * 0.5F;
            }
            break;
        default:
            output = input;
            break;
        }
        return output;
    }
}
