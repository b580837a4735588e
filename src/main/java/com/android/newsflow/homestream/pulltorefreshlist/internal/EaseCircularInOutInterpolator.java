package com.android.newsflow.homestream.pulltorefreshlist.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * Circular ease-in for the first half of the animation, circular ease-out for the second half.
 */
class EaseCircularInOutInterpolator implements Interpolator {

    EaseCircularInOutInterpolator() {
    }

    EaseCircularInOutInterpolator(Context context, AttributeSet attrs) {
    }

    public float getInterpolation(float input) {
        // Doubles the input so each half spans 0..1; input 0.5 lands on exactly 0.5.
        input = (float) (input / 0.5);
        if (input < 1.0f) {
            return (float) (-0.5 * (Math.sqrt(1 - input * input) - 1));
        }
        // Shifts into -1..0, so this half rises from 0.5 to 1.
        input -= 2;
        return (float) (0.5 * (Math.sqrt(1 - input * input) + 1));
    }
}
