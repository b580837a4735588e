/*
 * A HorizontalScrollView whose three constructors pass straight to the platform view, so it can be
 * inflated from XML with or without a style attribute and scrolls exactly as HorizontalScrollView
 * does.
 */
package com.android.newsflow.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal rows of share targets and actions.
 */
public class LeHorizontalScrollView extends HorizontalScrollView {

    public LeHorizontalScrollView(Context context) {
        super(context);
    }

    public LeHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
