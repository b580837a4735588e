/*
 * Hands out Lottie ripple views, reusing one whose animation has finished. Ten views are inflated
 * up front and marked free. obtainView returns the first free view and marks it busy, or inflates
 * and tracks a new busy view when none is free, so the pool only grows. Each view's update
 * listener marks its item free once progress reaches 0.96 and busy again when progress returns to
 * 0.
 */
package com.alvonix.calendar.module.calendar.weather.rain;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.LayoutInflater;

import com.airbnb.lottie.LottieAnimationView;
import com.alvonix.calendar.R;

import java.util.ArrayList;

/**
 * using lottie view pool for ripple effect
 */
public class RippleViewPool {

    private final static int POOL_SIZE = 10;
    private ArrayList<RippleItem> views = new ArrayList<>();
    private LayoutInflater inflater;

    public RippleViewPool(LayoutInflater inflater) {
        this.inflater = inflater;
        for (int i = 0; i < POOL_SIZE; i++) {
            createView(true);
        }
    }

    public LottieAnimationView obtainView() {
        Log.d("Rain", "getRippleLottieView() size = " + views.size());
        // An empty list and a list with no free view both lead to inflating a new view.
        return views.size() < 1 ? createView(false) : hasFreeView() ? takeFreeView() : createView(false);
    }

    private LottieAnimationView createView(boolean inPool) {
        // Inflated without a parent, so the caller must attach the returned view.
        LottieAnimationView view = (LottieAnimationView) inflater.inflate(R.layout.weather_ripple_lottie_view, null);
        RippleItem item = new RippleItem(view, inPool);
        view.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                // Progress 0.96 counts as finished, which frees the view; progress 0 clears the
                // flag when playback starts over.
                if (v >= 0.96f && !item.isEnd()) {
                    Log.d("Rain", "size onAnimationUpdate() -->> value = " + v);
                    item.setEnd(true);
                }
                if(v <= 0f && item.isEnd()){
                    item.setEnd(false);
                }
            }
        });
        views.add(item);
        return view;
    }

    private boolean hasFreeView() {
        for (RippleItem item : views) {
            if (item.isEnd()) {
                return true;
            }
        }
        return false;
    }

    private LottieAnimationView takeFreeView() {
        LottieAnimationView view = null;
        // Takes the first free item in list order and marks it busy before returning its view.
        for (RippleItem item : views) {
            if (item.isEnd()) {
                item.setEnd(false);
                view = item.getView();
                break;
            }
        }
        return view;
    }

    public void clear() {
        // Stops tracking only; views already handed out stay attached wherever they were added.
        views.clear();
    }

    public void setAlpha(float alpha) {
        if (views == null || views.size() < 1) {
            return;
        }

        // Applies to every tracked view, whether free or in use.
        for (RippleItem item : views) {
            LottieAnimationView view = item.getView();
            if (view != null) {
                view.setAlpha(alpha);
            }
        }
    }
}
