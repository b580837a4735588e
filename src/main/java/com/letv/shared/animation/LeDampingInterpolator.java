/*
 * Interpolator giving a decaying sine, amplitude·e^(−decay·t)·sin(2π·cycle·t), which starts at 0
 * and swings around 0 with shrinking peaks. From the two-argument and XML constructors, the
 * envelope shrinks by the factor atten over each half cycle, since decay/(2·cycle) = −ln atten.
 * Then amplitude = e^(decay/(4·cycle)) cancels the envelope at t = 1/(4·cycle), where the sine is
 * 1, so the first crest is exactly 1. getInterpolation also records its largest output above 1 for
 * the two getters.
 */
package com.letv.shared.animation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import com.le.eui.support.widget.R;

public class LeDampingInterpolator implements Interpolator {

    private float cycle;
    private float decay;
    private float amplitude;

    private float inputWhenMaxOutput = 0;
    private float maxOutput = 0;

    public LeDampingInterpolator(){
        cycle = 1.5f;
        // The default constructor sets all three values directly rather than deriving them from an
        // atten.
        decay = 2.0794f;
        amplitude = 1.38047f;
    }

    public LeDampingInterpolator(float cycle, float atten){
        this.cycle = cycle;
        // An atten between 0 and 1 gives a positive decay; atten ≥ 1 makes the swings grow or stay
        // level.
        this.decay = (float) (-2 * this.cycle * Math.log(atten));
        this.amplitude = (float) Math.pow(Math.E, this.decay / (4.0 * this.cycle));
    }


    public LeDampingInterpolator(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeDampingInterpolator);
        cycle = a.getFloat(R.styleable.LeDampingInterpolator_leCycle, 1.5f);
        float atten = a.getFloat(R.styleable.LeDampingInterpolator_leAtten, 0.5f);
        a.recycle();
        decay = (float) (-2 * cycle * Math.log(atten));
        amplitude = (float) Math.pow(Math.E, decay / (4.0 * cycle));
    }

    public LeDampingInterpolator(Resources res, Resources.Theme theme, AttributeSet attrs){
        TypedArray a = theme != null ?
                theme.obtainStyledAttributes(attrs, R.styleable.LeDampingInterpolator, 0, 0) :
                res.obtainAttributes(attrs, R.styleable.LeDampingInterpolator);
        cycle = a.getFloat(R.styleable.LeDampingInterpolator_leCycle, 1.5f);
        float atten = a.getFloat(R.styleable.LeDampingInterpolator_leAtten, 0.5f);
        a.recycle();
        decay = (float) (-2 * cycle * Math.log(atten));
        amplitude = (float) Math.pow(Math.E, decay / (4.0 * cycle));
    }

    @Override
    public float getInterpolation(float input) {
        double result = amplitude * Math.pow(Math.E, -decay * input)
                * Math.sin(2 * Math.PI * cycle * input);
        // This record is never reset, so it keeps the maximum over every call made on this
        // instance, and it stays 0 if no output exceeds 1.
        if (maxOutput < (float) result && result > 1){
            maxOutput = (float) result;
            inputWhenMaxOutput = input;
        }
        return (float) result;
    }

    public float getMaxOutput(){
        return maxOutput;
    }

    public float getInputWhenMaxOutput(){
        return inputWhenMaxOutput;
    }
}
