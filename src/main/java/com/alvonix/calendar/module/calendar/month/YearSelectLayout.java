/*
 * Shows one YearRecyclerView page per year from minYear to maxYear, each given the listener held
 * here. Pages and years convert by adding or subtracting minYear. yearCount must be recomputed
 * before the adapter is notified, because getCount returns it.
 */
package com.alvonix.calendar.module.calendar.month;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The year picker: page i shows the months of minYear + i.
 */
public class YearSelectLayout extends ViewPager {

    private CustomCalendarViewDelegate delegate;

    private YearRecyclerView.OnMonthSelectedListener listener;

    /**
     * For example, minYear 2000 and maxYear 2009 give 10 pages.
     */
    private int yearCount;

    public YearSelectLayout(Context context) {
        this(context, null);
    }

    public YearSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(CustomCalendarViewDelegate delegate) {
        this.delegate = delegate;
        yearCount = delegate.getMaxYear() - delegate.getMinYear() + 1;
        setAdapter(new YearAdapter());
        // Opens on the selected day's year, so delegate.selectedCalendar must be set before setup.
        setCurrentItem(delegate.selectedCalendar.getYear() - delegate.getMinYear(), false);
    }

    void setOnMonthSelectedListener(YearRecyclerView.OnMonthSelectedListener listener) {
        this.listener = listener;
    }

    void jumpToYearPosition(int year, boolean smoothScroll) {
        setCurrentItem(year - delegate.getMinYear(), smoothScroll);
    }

    void notifyDataSetChanged() {
        // Recomputed first, because the range may have changed and getCount reads this value.
        yearCount = delegate.getMaxYear() - delegate.getMinYear() + 1;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    void update() {
        for (int i = 0; i < getChildCount(); i++) {
            YearRecyclerView view = (YearRecyclerView) getChildAt(i);
            // Rebinds the month cells on attached pages only.
            view.getAdapter().notifyDataSetChanged();
        }
    }

    private class YearAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return yearCount;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes a notify rebuild every page.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            YearRecyclerView view = new YearRecyclerView(getContext());
            view.setup(delegate, position + delegate.getMinYear());
            // The listener is passed at creation, so one set after pages exist reaches only pages
            // built later.
            view.setOnMonthSelectedListener(listener);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
