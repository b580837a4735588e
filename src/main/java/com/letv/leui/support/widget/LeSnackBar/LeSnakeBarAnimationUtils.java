/*
 * Holds shared interpolator instances for snackbar animations; LeSnackBar uses the
 * fast-out-slow-in one for both sliding in and sliding out.
 */
package com.letv.leui.support.widget.LeSnackBar;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class LeSnakeBarAnimationUtils {
    LeSnakeBarAnimationUtils() {
    }

    static final Interpolator linearInterpolator = new LinearInterpolator();

    static final Interpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();

    static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
}
