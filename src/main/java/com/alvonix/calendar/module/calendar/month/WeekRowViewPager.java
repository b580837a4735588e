/*
 * Pages through the weeks of the range, one WeekRowView per page, each built by reflection from
 * the delegate's week view class. A user swipe selects the new week's first day, or today when
 * today falls in that week, and reports it. Scrolls started by code set scrolledByCode so that
 * path is skipped. All pages share the delegate's selectedCalendar and schemes, and EventBus
 * events refresh or re-lay out the attached rows. setup must run before any scroll method, since
 * getWeekIndex reads the delegate.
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

import java.util.Calendar;

/**
 * The week pages of the collapsed calendar; page i is the i-th week from the week holding the
 * first day of the range.
 */
public class WeekRowViewPager extends ViewPager {

    private CustomCalendarViewDelegate delegate;

    CalendarLayout calendarLayout;

    /**
     * The page of the last day of the maximum month, plus one. For example, if that day falls on
     * page 520, there are 521 pages.
     */
    private int pageCount;

    /**
     * Set only when a code-driven scroll really changes the page. setCurrentItem to the current
     * page fires no onPageSelected, so a stale flag would swallow the next user swipe.
     */
    private boolean scrolledByCode;

    public WeekRowViewPager(Context context) {
        this(context, null);
    }

    public WeekRowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * At wrap_content the pager is as tall as its one row, not all the space left, so the cards
     * under the folded calendar have their room.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a height that is not exact is replaced; an exact height from the parent is kept.
        if (delegate != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(delegate.getItemHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    void setup(CustomCalendarViewDelegate delegate) {
        this.delegate = delegate;
        pageCount = getWeekIndex(delegate.getMaxYear(), delegate.getMaxMonth(),
                CalendarUtil.getMonthDaysCount(delegate.getMaxYear(), delegate.getMaxMonth())) + 1;
        setAdapter(new WeekAdapter());
        // Clearing first stops a repeated setup from stacking another listener.
        clearOnPageChangeListeners();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page change while the pager is hidden is ignored too, and in both cases the
                // flag is reset.
                if (scrolledByCode || getVisibility() != VISIBLE) {
                    scrolledByCode = false;
                    return;
                }
                MCalendar first = getWeekFirstDay(position);
                MCalendar selected = first;
                MCalendar today = WeekRowViewPager.this.delegate.getToday();
                if (getWeekIndex(today.getYear(), today.getMonth(), today.getDay()) == position) {
                    selected = today;
                }
                WeekRowViewPager.this.delegate.selectedCalendar = selected;
                // The choice is stored in the shared delegate and redrawn on attached rows before
                // the listeners hear of it, with false since no day was tapped.
                updateSelected();
                if (WeekRowViewPager.this.delegate.calendarSelectListener != null) {
                    WeekRowViewPager.this.delegate.calendarSelectListener.onCalendarJumped(selected, false);
                }
                if (WeekRowViewPager.this.delegate.dateSelectedListener != null) {
                    WeekRowViewPager.this.delegate.dateSelectedListener.onDateSelected(selected, false);
                }
            }
        });
    }

    /**
     * The page of the week holding a date.
     */
    int getWeekIndex(int year, int month, int day) {
        // Counting starts at the first day of the week that holds day 1 of the minimum month,
        // under the current week start, so page 0 may begin in the previous month.
        Calendar first = CalendarUtil.getFirstDayOfWeek(delegate.getMinYear(), delegate.getMinMonth(), 1,
                delegate.getWeekStart());
        // month - 1 turns the 1-based month into java.util.Calendar's 0-based month, matching the
        // + 1 in getWeekFirstDay.
        Calendar date = CalendarUtil.toCalendar(year, month - 1, day);
        // The extra hour keeps a day that a daylight-saving change shortens: 23 h plus 1 h still
        // divides to 1 day. Then, for example, 10 days divided by 7 gives page 1.
        long days = (date.getTimeInMillis() - first.getTimeInMillis() + 3600000L) / 86400000L;
        return (int) (days / 7);
    }

    private MCalendar getWeekFirstDay(int position) {
        Calendar first = CalendarUtil.getFirstDayOfWeek(delegate.getMinYear(), delegate.getMinMonth(), 1,
                delegate.getWeekStart());
        // Calendar.add carries over into the next month and year; for example, page 3 starts 21
        // days after the first day.
        first.add(Calendar.DAY_OF_MONTH, position * 7);
        MCalendar calendar = new MCalendar();
        calendar.setYear(first.get(Calendar.YEAR));
        calendar.setMonth(first.get(Calendar.MONTH) + 1);
        calendar.setDay(first.get(Calendar.DAY_OF_MONTH));
        calendar.setCurrentMonth(true);
        CalendarUtil.setupLunarCalendar(calendar);
        return calendar;
    }

    void scrollToCalendar(MCalendar calendar, boolean smoothScroll) {
        int position = getWeekIndex(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        if (position != getCurrentItem()) {
            scrolledByCode = true;
        }
        setCurrentItem(position, smoothScroll);
        // Runs even when the page did not change, so the rows still redraw the new selection.
        updateSelected();
    }

    void scrollToToday(boolean smoothScroll) {
        scrollToCalendar(delegate.getToday(), smoothScroll);
    }

    void scrollToDateAnimated(int year, int month, int day, boolean smoothScroll) {
        MCalendar calendar = new MCalendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setCurrentDay(calendar.equals(delegate.getToday()));
        CalendarUtil.setupLunarCalendar(calendar);
        // Stored before scrolling so that updateSelected inside scrollToCalendar already shows it.
        delegate.selectedCalendar = calendar;
        scrollToCalendar(calendar, smoothScroll);
        if (delegate.dateSelectedListener != null) {
            delegate.dateSelectedListener.onDateSelected(calendar, false);
        }
    }

    private void updateSelected() {
        // Only attached pages are updated; pages built later get selectedCalendar in
        // instantiateItem.
        for (int i = 0; i < getChildCount(); i++) {
            ((WeekRowView) getChildAt(i)).setSelectedCalendar(delegate.selectedCalendar);
        }
    }

    void updateSchemes() {
        for (int i = 0; i < getChildCount(); i++) {
            ((WeekRowView) getChildAt(i)).update();
        }
    }

    void setupData() {
        for (int i = 0; i < getChildCount(); i++) {
            WeekRowView view = (WeekRowView) getChildAt(i);
            view.setup(delegate);
            view.setupData();
        }
    }

    void notifyDataSetChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Finds the row whose tag, set in instantiateItem, equals the current page. Returning
            // false leaves every touch to that row, so it cannot be swiped away.
            if (child.getTag() instanceof Integer && (Integer) child.getTag() == getCurrentItem()
                    && !((WeekRowView) child).isHorizontalScroll()) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view can attach more than once, and the check stops a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onEventChange(AlarmEntry entry) {
        // An AlarmEntry post calls enter on every attached row, the same call a new page gets when
        // it is created.
        for (int i = 0; i < getChildCount(); i++) {
            ((WeekRowView) getChildAt(i)).enter();
        }
    }

    @Subscribe
    public void onSettingChange(SettingChangeEvent event) {
        // Only this setting triggers a re-layout of the rows; other settings are ignored here.
        if ("month_font_size".equals(event.name)) {
            for (int i = 0; i < getChildCount(); i++) {
                ((WeekRowView) getChildAt(i)).requestLayout();
            }
        }
    }

    private class WeekAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
            // keeping the old ones.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            WeekRowView view;
            try {
                // The named class must be a WeekRowView with a public Context constructor. Any
                // failure becomes an IllegalStateException that names the class.
                view = (WeekRowView) Class.forName(delegate.getWeekViewClass())
                        .getConstructor(Context.class).newInstance(getContext());
            } catch (Exception e) {
                throw new IllegalStateException("week view " + delegate.getWeekViewClass(), e);
            }
            // The delegate goes in before setWeek so setupData can build the days. The tag is set
            // before the view is added so onInterceptTouchEvent can match it.
            view.calendarLayout = calendarLayout;
            view.setup(delegate);
            view.setTag(position);
            view.setWeek(getWeekFirstDay(position));
            view.setSelectedCalendar(delegate.selectedCalendar);
            container.addView(view);
            view.enter();
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            WeekRowView view = (WeekRowView) object;
            // exit and destroy run before removal, mirroring enter at creation.
            view.exit();
            view.destroy();
            container.removeView(view);
        }
    }
}
