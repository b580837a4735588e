/*
 * LeBezierLoadingView that starts its appear animation each time it is attached to a window, so it
 * animates as soon as it is shown.
 */
package com.letv.shared.widget.loadingview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The loading animation of the library: the orbiting dots of LeBezierLoadingView, which start to
 * appear as soon as the view is shown.
 */
public class LeLoadingView extends LeBezierLoadingView {

    public LeLoadingView(Context context) {
        super(context);
    }

    public LeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        appearAnim();
    }
}
