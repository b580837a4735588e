/*
 * Raises the input time to a power, then passes it through an OvershootInterpolator, so the motion
 * starts slower before overshooting and settling.
 */
package com.letv.leui.support.interpolator;

import android.view.animation.BaseInterpolator;
import android.view.animation.OvershootInterpolator;

public class PowerOvershootInterpolator extends BaseInterpolator {
    private BaseInterpolator overshoot = null;
    private double exponent = 1.0d;

    public PowerOvershootInterpolator(float tension, float exponent) {
        this.overshoot = new OvershootInterpolator(tension);
        // Stores 2 raised to the argument: an argument of 1 gives 2, so t = 0.5 reaches the
        // overshoot as 0.25. The no-argument constructor keeps 1.0 and leaves t unchanged.
        this.exponent = Math.pow(2.0d, (double) exponent);
    }

    public PowerOvershootInterpolator() {
        this.overshoot = new OvershootInterpolator();
    }

    public float getInterpolation(float t) {
        return this.overshoot != null ? this.overshoot.getInterpolation((float) Math.pow((double) t, this.exponent)) : 0.0f;
    }
}
