package com.alvonix.calendar.module.calendar.month;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvonix.calendar.R;

/**
 * Holds the CalendarView over a content view. Expanded it shows the month pages; collapsed (shrunk)
 * it shows the week row of the selection, leaving room to the content.
 */
public class CalendarLayout extends LinearLayout {

    public interface OnShrinkListener {
        /**
         * The calendar expanded or collapsed.
         */
        void onShrinkChanged();
    }

    public interface OnViewScrollListener {
        /**
         * A switch between the month and the week row finished.
         */
        void onScrollSettled();
    }

    /** The view under the calendar, found in initContent. */
    View mContentView;

    int mItemHeight;

    WeekBar weekBar;

    private CustomCalendarViewDelegate delegate;

    private boolean expanded = true;

    private OnShrinkListener shrinkListener;

    private OnViewScrollListener viewScrollListener;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    void setup(CustomCalendarViewDelegate delegate) {
        this.delegate = delegate;
    }

    public CustomCalendarViewDelegate getDelegate() {
        return delegate;
    }

    /**
     * The first child that is not the calendar view becomes the content.
     */
    void initContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof CalendarView)) {
                mContentView = child;
                return;
            }
        }
    }

    public void setOnShrinkListener(OnShrinkListener listener) {
        this.shrinkListener = listener;
    }

    public void setOnViewScrollListener(OnViewScrollListener listener) {
        this.viewScrollListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    private void setExpanded(boolean expand) {
        View monthPager = findViewById(R.id.vp_calendar);
        View weekPager = findViewById(R.id.vp_week);
        if (delegate != null && !delegate.showingYearView && monthPager != null && weekPager != null) {
            monthPager.setVisibility(expand ? VISIBLE : GONE);
            weekPager.setVisibility(expand ? GONE : VISIBLE);
            if (!expand && weekPager instanceof WeekRowViewPager && delegate.selectedCalendar != null) {
                ((WeekRowViewPager) weekPager).scrollToCalendar(delegate.selectedCalendar, false);
            }
        }
        if (expanded == expand) {
            return;
        }
        expanded = expand;
        if (shrinkListener != null) {
            shrinkListener.onShrinkChanged();
        }
    }

    /**
     * Called when a view-mode switch animation ends.
     */
    void onSwitchFinished() {
        if (mContentView != null) {
            ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
            mContentView.setLayoutParams(lp);
        }
        if (viewScrollListener != null) {
            viewScrollListener.onScrollSettled();
        }
    }
}
