/*
 * Maps animation progress t from 0 to 1 along two quarter circles that meet at 0.5. For example,
 * 0.25 gives about 0.067 and 0.75 gives about 0.933.
 */
package com.letv.shared.widget.pulltorefresh.internal;

import android.view.animation.Interpolator;

/**
 * Circular easing in and out: slow at both ends, fastest in the middle.
 */
public class EaseCircularInOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        if (t < 0.5f) {
            return (float) ((1 - Math.sqrt(1 - 4 * t * t)) / 2);
        }
        // For the second half the progress is mirrored. At t = 0.75, u is 0.5, so the result is
        // (sqrt(0.75) + 1) / 2, about 0.933; at t = 1, u is 0 and the result is 1.
        float u = -2 * t + 2;
        return (float) ((Math.sqrt(1 - u * u) + 1) / 2);
    }
}
