/*
 * Posts the slide Runnable, which moves one page on, wrapping from the last page to the first, and
 * then posts itself again. schedule always removes any pending post before adding one, so at most
 * one is queued, and only posts while the view is attached and has more than one page. A touch
 * down cancels the pending slide; lifting or cancelling restarts the full four-second wait.
 */
package com.alvonix.calendar.widget.slideviewpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A banner pager that moves on to the next page every few seconds while it is shown and has more
 * than one page. A touch holds it until the finger is lifted.
 */
public class AutoSlideViewpager extends ViewPager {

    private static final long INTERVAL_MS = 4000;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // With 3 pages, page 2 goes to (2 + 1) % 3 = 0, animated.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            schedule();
        }
    };

    public AutoSlideViewpager(Context context) {
        super(context);
    }

    public AutoSlideViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tells the pager that its adapter's pages changed, and starts sliding again from now. */
    public void dataSetChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        schedule();
    }

    private void schedule() {
        removeCallbacks(slide);
        if (isAttachedToWindow() && getAdapter() != null && getAdapter().getCount() > 1) {
            postDelayed(slide, INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detaching, so no post is left queued for a view that is no longer shown.
        removeCallbacks(slide);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(slide);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        // The touch still reaches the pager, so manual swiping works as usual.
        return super.dispatchTouchEvent(ev);
    }
}
