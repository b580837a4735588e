/*
 * Maps animation progress through a cubic Bézier curve from (0,0) to (1,1) with two control
 * points. It steps through 4096 sampled t values until the curve's x reaches the input, then
 * returns the curve's y at that t. Each search starts from the index found last time, so inputs
 * are expected to rise during one run. The index resets to 0 once the output passes 0.999, which
 * is then returned as exactly 1.
 */
package com.android.newsflow.util;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class EaseCubicInterpolator implements Interpolator {

    private int cachedIndex = 0;

    private final PointF controlPoint1 = new PointF();
    private final PointF controlPoint2 = new PointF();
    private static final int SAMPLE_COUNT = 4096;

    public EaseCubicInterpolator(float c1x, float c1y, float c2x, float c2y) {
        controlPoint1.x = c1x;
        controlPoint1.y = c1y;
        controlPoint2.x = c2x;
        controlPoint2.y = c2y;
    }

    @Override
    public float getInterpolation(float input) {
        double v = input;
        double t = 0.0f;
        // If no sample reaches the input, t is left at the last sample, 4095/4096, and cachedIndex
        // is unchanged. A smaller input than the previous one matches at the cached index at once.
        for (int i = cachedIndex; i < SAMPLE_COUNT; i++) {
            t = ((float) i * 1.0f) / (float) SAMPLE_COUNT;
            v = cubicCurves(t, 0, controlPoint1.x, controlPoint2.x, 1);
            if (v >= input) {
                cachedIndex = i;
                break;
            }
        }
        v = cubicCurves(t, 0, controlPoint1.y, controlPoint2.y, 1);
        if (v > 0.999) {
            cachedIndex = 0;
            v = 1;
        }
        return (float) v;
    }

    public static double cubicCurves(double t, double a, double b, double c,
            double d) {
        return a * (1 - t) * (1 - t) * (1 - t) + 3 * b * (1 - t) * (1 - t)
                * t + 3 * c * (1 - t) * t * t + d * t * t * t;
    }

}
