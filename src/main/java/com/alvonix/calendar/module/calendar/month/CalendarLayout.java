/*
 * Stacks the calendar above a content view and switches between the month pager and the week-row
 * pager of the selected day. The delegate is passed in through setup and supplies the selection
 * and the year-view flag. initContent must run after the children are added, because drag handling
 * asks the content view whether it can still scroll up. Touch interception only watches the
 * gesture and fires at most one expand, collapse or slide-down per finger press. It never steals
 * the events, so children still receive them.
 */
package com.alvonix.calendar.module.calendar.month;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvonix.calendar.R;

/**
 * Holds the CalendarView over a content view. Expanded it shows the month pages; collapsed (shrunk)
 * it shows the week row of the selection, leaving room to the content.
 */
public class CalendarLayout extends LinearLayout {

    /**
     * Fired only when the expanded flag actually changes, not on every expand or collapse call.
     */
    public interface OnShrinkListener {
        /**
         * The calendar expanded or collapsed.
         */
        default void onShrinkChanged() {
        }
    }

    /**
     * Fired when a downward drag lands on a calendar that is already expanded, so there is nothing
     * left to expand.
     */
    public interface OnViewScrollListener {
        /**
         * The user pulled down again on the expanded calendar whose content is at its top.
         */
        default void onSlideDownClick() {
        }
    }

    /** The view under the calendar, found in initContent. */
    View mContentView;

    int mItemHeight;

    WeekBar weekBar;

    private CustomCalendarViewDelegate delegate;

    /**
     * Starts true. It tracks the last requested state even when the pagers are not found and no
     * visibility changed.
     */
    private boolean expanded = true;

    private OnShrinkListener shrinkListener;

    private OnViewScrollListener viewScrollListener;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so the calendar and the content follow the child order from top to bottom.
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
        // Takes the first child that is not a CalendarView. If every child is one, mContentView
        // stays null, contentCanScrollUp returns false, and every drag counts.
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
        // The pagers are swapped only when a delegate is set, the year view is hidden and both
        // pagers exist. The flag and the listener below are updated in every case.
        if (delegate != null && !delegate.showingYearView && monthPager != null && weekPager != null) {
            monthPager.setVisibility(expand ? VISIBLE : GONE);
            weekPager.setVisibility(expand ? GONE : VISIBLE);
            // On collapse the week pager jumps, without animation, to the week of the selected
            // day, so the one visible row holds the selection.
            if (!expand && weekPager instanceof WeekRowViewPager && delegate.selectedCalendar != null) {
                ((WeekRowViewPager) weekPager).scrollToCalendar(delegate.selectedCalendar, false);
            }
        }
        // Visibility is applied before this check, so a repeated call still re-applies it but
        // notifies the listener only once.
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
            // Passing the same params back makes the view request a new layout, which resizes the
            // content after the switch.
            mContentView.setLayoutParams(lp);
        }
    }

    /**
     * Y of the ACTION_DOWN that started the current gesture.
     */
    private float downY;

    /**
     * Set once a gesture has triggered an action, so a long drag toggles only once.
     */
    private boolean handled;

    /**
     * A vertical drag on the calendar collapses it (up) or expands it (down); a drag down on the
     * expanded calendar, its content at the top, is reported as a slide down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new press starts a fresh gesture.
                downY = ev.getY();
                handled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Three times the system touch slop in pixels, so taps and small jitters never
                // toggle. For example, a slop of 8 px gives a 24 px threshold.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
                // A drag counts only when the content is at its top and no year view is showing.
                // Otherwise the content scrolls normally.
                if (!handled && Math.abs(dy) > slop && !contentCanScrollUp()
                        && (delegate == null || !delegate.showingYearView)) {
                    handled = true;
                    // With a 24 px threshold, a move to dy = -30 while expanded collapses, and dy
                    // = +30 while collapsed expands. dy = +30 while expanded reports a slide down
                    // instead.
                    if (dy < 0 && expanded) {
                        collapse();
                    } else if (dy > 0 && !expanded) {
                        expand();
                    } else if (dy > 0 && viewScrollListener != null) {
                        viewScrollListener.onSlideDownClick();
                    }
                }
                break;
            default:
                break;
        }
        // Returns the parent's decision and never true on its own, so the gesture keeps reaching
        // the children.
        return super.onInterceptTouchEvent(ev);
    }

    private boolean contentCanScrollUp() {
        // canScrollVertically(-1) is true while the content can still move toward its top.
        return mContentView != null && mContentView.canScrollVertically(-1);
    }
}
