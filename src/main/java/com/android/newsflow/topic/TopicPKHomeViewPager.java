/*
 * Forwards every touch normally, but first asks its parents not to intercept the gesture.
 */
package com.android.newsflow.topic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The topic PK cards of the news list. It keeps the touches it takes from the list around it,
 * so a sideways swipe turns the card instead of scrolling the list.
 */
public class TopicPKHomeViewPager extends ViewPager {

    public TopicPKHomeViewPager(Context context) {
        super(context);
    }

    public TopicPKHomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs for every event, including ACTION_DOWN, which is when a parent clears the
        // flag. The request also climbs to all ancestors, so even vertical drags that start on the
        // pager stay with it.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
