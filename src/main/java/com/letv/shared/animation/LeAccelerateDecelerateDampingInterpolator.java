/*
 * Interpolator that rises with an accelerate–decelerate curve to 1 + extend at input divideTime,
 * then settles toward 1 along the tail of a LeDampingInterpolator. The second phase maps input
 * from divideTime..1 onto dampingOffset..1 of the damping curve and scales its output by extend
 * around 1. At input 1 the damping argument is dampingOffset + (1 - dampingOffset) = 1, where the
 * default damping curve's factor sin(2π·1.5) is zero, so the result ends at 1. The three
 * constructors differ only in where divideTime and extend come from.
 */
package com.letv.shared.animation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.le.eui.support.widget.R;

public class LeAccelerateDecelerateDampingInterpolator implements Interpolator {

    private float divideTime;
    private Interpolator accelerateInterpolator;
    private Interpolator dampingInterpolator;
    private float extend;
    private float dampingScale;
    private float dampingOffset;
    private static float dampingFactor = 0.3f;

    public static Interpolator getDefaultInterpolator(){
        // With these values the curve peaks at 1.1 halfway through and settles over the second
        // half.
        return new LeAccelerateDecelerateDampingInterpolator(0.5f, 0.1f);
    }

    public LeAccelerateDecelerateDampingInterpolator(float divideTime, float extend){
        this.divideTime = divideTime;
        this.extend = extend;
        accelerateInterpolator = new AccelerateDecelerateInterpolator();
        dampingInterpolator = new LeDampingInterpolator();
        dampingOffset = 0.143407f;
        // Chosen so that input 1 lands on damping argument 1: offset + scale·(1 - divideTime) = 1.
        dampingScale = (1 - dampingOffset)/(1 - this.divideTime);
    }

    public LeAccelerateDecelerateDampingInterpolator(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeAccelerateDecelerateDampingInterpolator);
        divideTime = a.getFloat(R.styleable.LeAccelerateDecelerateDampingInterpolator_leDivideTime, 0.5f);
        extend = a.getFloat(R.styleable.LeAccelerateDecelerateDampingInterpolator_leExtend, 0.1f);
        a.recycle();
        accelerateInterpolator = new AccelerateDecelerateInterpolator();
        dampingInterpolator = new LeDampingInterpolator();
        dampingOffset = 0.143407f;
        dampingScale = (1 - dampingOffset)/(1 - divideTime);
    }

    public LeAccelerateDecelerateDampingInterpolator(Resources res, Resources.Theme theme, AttributeSet attrs){
        // A theme lets attribute references resolve; without one, the raw attributes are read from
        // the resources.
        TypedArray a =theme != null ?
                theme.obtainStyledAttributes(attrs, R.styleable.LeAccelerateDecelerateDampingInterpolator, 0, 0) :
                res.obtainAttributes(attrs, R.styleable.LeAccelerateDecelerateDampingInterpolator);
        divideTime = a.getFloat(R.styleable.LeAccelerateDecelerateDampingInterpolator_leDivideTime, 0.5f);
        extend = a.getFloat(R.styleable.LeAccelerateDecelerateDampingInterpolator_leExtend, 0.1f);
        a.recycle();
        accelerateInterpolator = new AccelerateDecelerateInterpolator();
        dampingInterpolator = new LeDampingInterpolator();
        dampingOffset = 0.143407f;
        dampingScale = (1 - dampingOffset)/(1 - divideTime);
    }

    @Override
    public float getInterpolation(float input) {

        if (input < divideTime){
            // input / divideTime runs 0..1 over the first phase, so this part runs from 0 to 1 +
            // extend.
            return (1 + extend) * accelerateInterpolator.getInterpolation(input / divideTime);
        }else {
            return 1 + extend * dampingInterpolator.getInterpolation(dampingOffset + dampingScale * (input - divideTime));
        }
    }
}
