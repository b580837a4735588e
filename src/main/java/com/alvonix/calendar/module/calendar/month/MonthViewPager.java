/*
 * A ViewPager holding one MonthView per month, from the delegate's minimum year and month onward.
 * setup(delegate) caches the page count, installs the adapter and a page listener. The adapter
 * creates each page by reflection from a configured class name and tags it with its position,
 * which getCurMonthView uses to find the visible page. Turning a page works out the new selected
 * day and pushes it to the week bar, the week row pager, every built page and the listeners. While
 * attached, the pager listens on EventBus and reloads or re-lays out its pages when events or
 * settings change.
 */
package com.alvonix.calendar.module.calendar.month;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.module.setting.SettingChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The month pages; page i shows month minMonth + i of minYear. Turning a page selects the same
 * day in the new month (today in today's month) and tells the month listener.
 */
public class MonthViewPager extends ViewPager {

    private CustomCalendarViewDelegate delegate;

    /**
     * The package fields are set by the owning layout; each may be null, and every use checks for
     * that.
     */
    WeekRowViewPager weekRowPager;

    WeekBar weekBar;

    CalendarLayout calendarLayout;

    private int pageCount;

    public MonthViewPager(Context context) {
        this(context, null);
    }

    public MonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * At wrap_content the pager is as tall as a month page (six rows), not all the space left,
     * so the cards under the calendar have their room.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only heights the parent leaves open are replaced; an EXACTLY spec passes through
        // unchanged.
        if (delegate != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(delegate.getItemHeight() * 6, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    void setup(CustomCalendarViewDelegate delegate) {
        this.delegate = delegate;
        // Cached for the adapter's getCount; notifyDataSetChanged reads it again.
        pageCount = delegate.getMonthCount();
        setAdapter(new MonthAdapter());
        // Removes every listener added before, so calling setup again leaves only the one below.
        clearOnPageChangeListeners();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onMonthPageSelected(position);
            }
        });
    }

    private void onMonthPageSelected(int position) {
        // With minYear 2000 and minMonth 3, position 10 gives (10 + 2) / 12 + 2000 = 2001 and (10
        // + 2) % 12 + 1 = 1, so January 2001; position 0 is March 2000.
        int year = (position + MonthViewPager.this.delegate.getMinMonth() - 1) / 12 + delegate.getMinYear();
        int month = (position + delegate.getMinMonth() - 1) % 12 + 1;
        MCalendar calendar = new MCalendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        MCalendar today = delegate.getToday();
        if (today.getYear() == year && today.getMonth() == month) {
            // Today's own object is used, keeping the flags it already carries.
            calendar = today;
        } else {
            MCalendar selected = delegate.selectedCalendar;
            // The day is clamped to the new month's length: 31 kept while moving to February 2023
            // becomes 28. With no selection the day is 1.
            int day = selected == null ? 1 : Math.min(selected.getDay(), CalendarUtil.getMonthDaysCount(year, month));
            calendar.setDay(day);
            calendar.setCurrentMonth(true);
            CalendarUtil.setupLunarCalendar(calendar);
        }
        // currentCalendar tracks the page even while hidden; the selection and the listeners are
        // only updated when the month pages are visible.
        delegate.currentCalendar = calendar;
        if (getVisibility() != VISIBLE || delegate.showingYearView) {
            return;
        }
        delegate.selectedCalendar = calendar;
        if (weekBar != null) {
            weekBar.setSelectedDate(calendar, delegate.getWeekStart(), false);
        }
        if (weekRowPager != null) {
            weekRowPager.scrollToCalendar(calendar, false);
        }
        // Runs after selectedCalendar is set, because refreshCurrent reads it.
        refreshCurrent();
        if (delegate.monthChangeListener != null) {
            delegate.monthChangeListener.onMonthChanged(year, month);
        }
        if (delegate.dateSelectedListener != null) {
            delegate.dateSelectedListener.onDateSelected(calendar, false);
        }
    }

    /**
     * Marks the selection on every page built.
     */
    void refreshCurrent() {
        // Only the pages the pager has built are its children, so pages built later pick up the
        // selection in their own setupData.
        for (int i = 0; i < getChildCount(); i++) {
            ((MonthView) getChildAt(i)).setSelectedCalendar(delegate.selectedCalendar);
        }
    }

    void updateSelected(MCalendar calendar) {
        for (int i = 0; i < getChildCount(); i++) {
            ((MonthView) getChildAt(i)).setSelectedCalendar(calendar);
        }
    }

    void updateSchemes() {
        for (int i = 0; i < getChildCount(); i++) {
            ((MonthView) getChildAt(i)).update();
        }
    }

    void setupData() {
        for (int i = 0; i < getChildCount(); i++) {
            MonthView view = (MonthView) getChildAt(i);
            // setup runs again before setupData so the copied paints and metrics match the
            // delegate's current settings.
            view.setup(delegate);
            view.setupData();
        }
    }

    void notifyDataSetChanged() {
        pageCount = delegate.getMonthCount();
        if (getAdapter() != null) {
            // getItemPosition returns POSITION_NONE, so every built page is destroyed and rebuilt
            // with the new count.
            getAdapter().notifyDataSetChanged();
        }
    }

    void scrollToToday(boolean smoothScroll) {
        setCurrentItem(delegate.centerPosition, smoothScroll);
        refreshCurrent();
    }

    void scrollToDateAnimated(int year, int month, int day, boolean smoothScroll) {
        MCalendar calendar = new MCalendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setCurrentDay(calendar.equals(delegate.getToday()));
        CalendarUtil.setupLunarCalendar(calendar);
        delegate.selectedCalendar = calendar;
        // The inverse of the page formula: 2001, 1 with minimum 2000, 3 gives 12 + 1 - 3 = 10.
        int position = (year - delegate.getMinYear()) * 12 + month - delegate.getMinMonth();
        setCurrentItem(position, smoothScroll);
        // setCurrentItem fires onPageSelected when the page changes, and that sets
        // selectedCalendar to today when the month is today's; this puts the requested day back.
        delegate.selectedCalendar = calendar;
        refreshCurrent();
        if (weekRowPager != null) {
            weekRowPager.scrollToCalendar(calendar, false);
        }
        if (weekBar != null) {
            weekBar.setSelectedDate(calendar, delegate.getWeekStart(), false);
        }
        if (delegate.dateSelectedListener != null) {
            delegate.dateSelectedListener.onDateSelected(calendar, false);
        }
    }

    /**
     * The page showing now, or null before the pages are built.
     */
    MonthView getCurMonthView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Pages carry their adapter position as their tag, set in instantiateItem.
            if (child.getTag() instanceof Integer && (Integer) child.getTag() == getCurrentItem()) {
                return (MonthView) child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MonthView current = getCurMonthView();
        // A page can block swiping; returning false lets the touches reach the page.
        if (current != null && !current.isAllowSwipe()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching can happen more than once, and EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * An event changed: the pages reload their marks.
     */
    @Subscribe
    public void onEventChange(AlarmEntry entry) {
        for (int i = 0; i < getChildCount(); i++) {
            ((MonthView) getChildAt(i)).enter();
        }
    }

    @Subscribe
    public void onSettingChange(SettingChangeEvent event) {
        // Only these two settings change the page layout; any other setting is ignored here.
        if ("week_start".equals(event.name) || "month_font_size".equals(event.name)) {
            for (int i = 0; i < getChildCount(); i++) {
                ((MonthView) getChildAt(i)).requestLayout();
            }
        }
    }

    private class MonthAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same position-to-month mapping as onMonthPageSelected.
            int year = (position + delegate.getMinMonth() - 1) / 12 + delegate.getMinYear();
            int month = (position + delegate.getMinMonth() - 1) % 12 + 1;
            MonthView view;
            try {
                // The configured class needs a public constructor that takes a Context; any
                // failure becomes an IllegalStateException naming the class.
                view = (MonthView) Class.forName(delegate.getMonthViewClass())
                        .getConstructor(Context.class).newInstance(getContext());
            } catch (Exception e) {
                throw new IllegalStateException("month view " + delegate.getMonthViewClass(), e);
            }
            // The order matters: setup must precede setYearMonth, which reads the delegate; the
            // tag is set before the view is added so getCurMonthView can find it; enter loads the
            // marks once the cells exist.
            view.calendarLayout = calendarLayout;
            view.setup(delegate);
            view.setTag(position);
            view.setYearMonth(year, month);
            container.addView(view);
            view.enter();
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            MonthView view = (MonthView) object;
            // The page is exited and destroyed before it leaves the container.
            view.exit();
            view.destroy();
            container.removeView(view);
        }
    }
}
