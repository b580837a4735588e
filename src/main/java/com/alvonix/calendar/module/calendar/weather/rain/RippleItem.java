/*
 * Pairs a Lottie ripple view with a flag that RippleViewPool reads as free for reuse when true.
 */
package com.alvonix.calendar.module.calendar.weather.rain;

import com.airbnb.lottie.LottieAnimationView;

public class RippleItem {
    private LottieAnimationView lottieView;
    private boolean ended ;

    public RippleItem(LottieAnimationView view,boolean ended){
        this.lottieView = view;
        this.ended = ended;
    }

    public void setEnd(boolean end) {
        ended = end;
    }

    public LottieAnimationView getView(){
        return lottieView;
    }

    public boolean isEnd() {
        return ended;
    }

}
